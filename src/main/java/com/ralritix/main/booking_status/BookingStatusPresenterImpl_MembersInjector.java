/*
 * A Dagger members injector that sets three fields on a BookingStatusPresenterImpl: its activity
 * context, its view and its network service. The constructor and create only store the three
 * providers. injectMembers asks each provider for a value on every call and hands it to the
 * matching static setter.
 */
package com.ralritix.main.booking_status;

import com.ralritix.networking.FizbiiServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookingStatusPresenterImpl_MembersInjector
    implements MembersInjector<BookingStatusPresenterImpl> {
  private final Provider<BookingStatusActivity> mContextProvider;

  private final Provider<BookingStatusView> bookingStatusViewProvider;

  private final Provider<FizbiiServices> fizbiiServicesProvider;

  public BookingStatusPresenterImpl_MembersInjector(
      Provider<BookingStatusActivity> mContextProvider,
      Provider<BookingStatusView> bookingStatusViewProvider,
      Provider<FizbiiServices> fizbiiServicesProvider) {
    this.mContextProvider = mContextProvider;
    this.bookingStatusViewProvider = bookingStatusViewProvider;
    this.fizbiiServicesProvider = fizbiiServicesProvider;
  }

  public static MembersInjector<BookingStatusPresenterImpl> create(
      Provider<BookingStatusActivity> mContextProvider,
      Provider<BookingStatusView> bookingStatusViewProvider,
      Provider<FizbiiServices> fizbiiServicesProvider) {
    return new BookingStatusPresenterImpl_MembersInjector(
        mContextProvider, bookingStatusViewProvider, fizbiiServicesProvider);
  }

  /**
   * Each call fetches a new value from all three providers, in the order context, view, services.
   */
  @Override
  public void injectMembers(BookingStatusPresenterImpl instance) {
    injectMContext(instance, mContextProvider.get());
    injectBookingStatusView(instance, bookingStatusViewProvider.get());
    injectFizbiiServices(instance, fizbiiServicesProvider.get());
  }

  /**
   * Public and static, so a single field can be set without building an injector; the field is
   * written as given, without a null check.
   */
  public static void injectMContext(
      BookingStatusPresenterImpl instance, BookingStatusActivity mContext) {
    instance.mContext = mContext;
  }

  public static void injectBookingStatusView(
      BookingStatusPresenterImpl instance, BookingStatusView bookingStatusView) {
    instance.bookingStatusView = bookingStatusView;
  }

  public static void injectFizbiiServices(
      BookingStatusPresenterImpl instance, FizbiiServices fizbiiServices) {
    instance.fizbiiServices = fizbiiServices;
  }
}
