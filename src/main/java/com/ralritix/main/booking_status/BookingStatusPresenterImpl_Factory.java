/*
 * Builds BookingStatusPresenterImpl instances for Dagger. get() creates a new presenter on every
 * call, then fills its context, view and services fields through the members injector in that
 * order. Any sharing across calls comes from the binding's scope, not from this factory. The
 * static create wraps the three providers, and newBookingStatusPresenterImpl returns an instance
 * with no fields injected.
 */
package com.ralritix.main.booking_status;

import com.ralritix.networking.FizbiiServices;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookingStatusPresenterImpl_Factory implements Factory<BookingStatusPresenterImpl> {
  private final Provider<BookingStatusActivity> mContextProvider;

  private final Provider<BookingStatusView> bookingStatusViewProvider;

  private final Provider<FizbiiServices> fizbiiServicesProvider;

  public BookingStatusPresenterImpl_Factory(
      Provider<BookingStatusActivity> mContextProvider,
      Provider<BookingStatusView> bookingStatusViewProvider,
      Provider<FizbiiServices> fizbiiServicesProvider) {
    this.mContextProvider = mContextProvider;
    this.bookingStatusViewProvider = bookingStatusViewProvider;
    this.fizbiiServicesProvider = fizbiiServicesProvider;
  }

  @Override
  public BookingStatusPresenterImpl get() {
    // Each call builds a fresh presenter and pulls fresh values from all three providers.
    return provideInstance(mContextProvider, bookingStatusViewProvider, fizbiiServicesProvider);
  }

  public static BookingStatusPresenterImpl provideInstance(
      Provider<BookingStatusActivity> mContextProvider,
      Provider<BookingStatusView> bookingStatusViewProvider,
      Provider<FizbiiServices> fizbiiServicesProvider) {
    // The no-argument constructor runs before any field is set, so the presenter's constructor
    // cannot use mContext, bookingStatusView or fizbiiServices.
    BookingStatusPresenterImpl instance = new BookingStatusPresenterImpl();
    BookingStatusPresenterImpl_MembersInjector.injectMContext(instance, mContextProvider.get());
    BookingStatusPresenterImpl_MembersInjector.injectBookingStatusView(instance, bookingStatusViewProvider.get());
    BookingStatusPresenterImpl_MembersInjector.injectFizbiiServices(instance, fizbiiServicesProvider.get());
    return instance;
  }

  public static BookingStatusPresenterImpl_Factory create(
      Provider<BookingStatusActivity> mContextProvider,
      Provider<BookingStatusView> bookingStatusViewProvider,
      Provider<FizbiiServices> fizbiiServicesProvider) {
    return new BookingStatusPresenterImpl_Factory(mContextProvider, bookingStatusViewProvider, fizbiiServicesProvider);
  }

  /**
   * Returns a bare instance whose injected fields stay at their defaults until something sets
   * them.
   */
  public static BookingStatusPresenterImpl newBookingStatusPresenterImpl() {
    return new BookingStatusPresenterImpl();
  }
}
