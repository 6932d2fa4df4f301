/*
 * Builds and holds the app's object graph: one app-wide component owns the long-lived objects (the
 * networking stack and utility objects), and four kinds of activity each get a per-activity
 * subcomponent that injects them. A caller must go through builder(), set an Application, and call
 * build(). initialize then chains memoized providers so the service object is assembled lazily
 * from a cache, an OkHttp client, a Gson converter and a base URL. The application object receives
 * dispatching injectors. Only the activity map has entries: AddDependent,
 * EditRelationshipActivity, BookingStatusActivity and LocationFromMapActivity are routed to their
 * subcomponent builders, and the receiver, fragment, service and content-provider maps are empty.
 * Each subcomponent reads the parent's singletons through DaggerAppComponent.this and adds its own
 * presenter, which lives only as long as that subcomponent.
 */
package com.ralritix.dagger;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import com.google.gson.Gson;
import com.ralritix.countrypic.CountryPicker;
import com.ralritix.main.ApplicationController;
import com.ralritix.main.add_dependent.AddDependent;
import com.ralritix.main.add_dependent.AddDependentModel;
import com.ralritix.main.add_dependent.AddDependentPresenter;
import com.ralritix.main.add_dependent.AddDependentPresenterImpl_Factory;
import com.ralritix.main.add_dependent.AddDependentView;
import com.ralritix.main.add_dependent.AddDependent_MembersInjector;
import com.ralritix.main.booking_status.BookingStatusActivity;
import com.ralritix.main.booking_status.BookingStatusActivity_MembersInjector;
import com.ralritix.main.booking_status.BookingStatusPresenter;
import com.ralritix.main.booking_status.BookingStatusPresenterImpl_Factory;
import com.ralritix.main.booking_status.BookingStatusView;
import com.ralritix.main.edit_relationship.EditRelationshipActivity;
import com.ralritix.main.edit_relationship.EditRelationshipActivity_MembersInjector;
import com.ralritix.main.location_from_map.LocationFromMapActivity;
import com.ralritix.main.location_from_map.LocationFromMapActivity_MembersInjector;
import com.ralritix.main.location_from_map.LocationFromMapContract;
import com.ralritix.main.location_from_map.LocationFromMapPresenter_Factory;
import com.ralritix.main.location_from_map.LocationMapDaggerUtilModule;
import com.ralritix.main.location_from_map.LocationMapDaggerUtilModule_ProvideCompositeDisposableFactory;
import com.ralritix.networking.FizbiiServices;
import com.ralritix.pojoResponce.RxAddressObserver;
import com.ralritix.pojoResponce.RxLocationObserver;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.LocationProvider;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Its providers are assigned once in initialize and only read afterwards, both by this class and
 * by the inner subcomponent classes through DaggerAppComponent.this.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Converter.Factory> provideGsonConverterFactoryProvider;

  /**
   * Kept as the plain factory type and not memoized, so every get() asks the network module again;
   * in the shown code only the memoized Retrofit provider reads it, so that happens once.
   */
  private NetworkModule_ProvideBaseUrlFactory provideBaseUrlProvider;

  /**
   * Wraps the Application given to the builder and returns that same object on every get(). It
   * feeds the cache, typeface, alert-progress and location providers and the map presenter.
   */
  private Provider<Application> applicationProvider;

  private Provider<Cache> provideOkHttpCacheProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<FizbiiServices> provideFizbiiServiceProvider;

  private Provider<AddDependentModel> provideAddDependentModelProvider;

  private Provider<AppTypeface> provideAppTypeFaceProvider;

  private Provider<AlertProgress> provideAlertProgressProvider;

  /**
   * Each get() returns a brand-new builder, so every injected activity of this type gets its own
   * subcomponent and therefore its own presenter.
   */
  private Provider<ActivityBindingModule_ProvideAddDependent.AddDependentSubcomponent.Builder>
      addDependentSubcomponentBuilderProvider;

  private Provider<CountryPicker> countryPickerProvider;

  private Provider<RxLocationObserver> provideRxLocationObserverProvider;

  private Provider<RxAddressObserver> provideRxAddressObserverProvider;

  private Provider<Gson> provideGSONProvider;

  private Provider<LocationProvider> provideLocationProvider;

  private Provider<ActivityBindingModule_EditRelationship.EditRelationshipActivitySubcomponent
          .Builder>
      editRelationshipActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_BookingStausActivity.BookingStatusActivitySubcomponent
          .Builder>
      bookingStatusActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_ProvideLocationFromMap
              .LocationFromMapActivitySubcomponent.Builder>
      locationFromMapActivitySubcomponentBuilderProvider;

  /**
   * Private, so the only way in is builder().build(), which has already rejected a missing
   * Application.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Keys exactly four activity classes to their subcomponent-builder providers; newMapBuilder(4)
   * is sized for those four entries. The raw Provider casts drop the generic types so the builder
   * providers fit the map's value type. An activity class absent from this map has no injector
   * factory here, and a new map is built on every call.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    return MapBuilder
        .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
        newMapBuilder(4)
        .put(AddDependent.class, (Provider) addDependentSubcomponentBuilderProvider)
        .put(EditRelationshipActivity.class,
            (Provider) editRelationshipActivitySubcomponentBuilderProvider)
        .put(BookingStatusActivity.class,
            (Provider) bookingStatusActivitySubcomponentBuilderProvider)
        .put(LocationFromMapActivity.class,
            (Provider) locationFromMapActivitySubcomponentBuilderProvider)
        .build();
  }

  /**
   * Returns a new dispatcher on each call. At injection time it looks up the activity's class in
   * the map above to choose the subcomponent builder.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf());
  }

  private DispatchingAndroidInjector<BroadcastReceiver>
      getDispatchingAndroidInjectorOfBroadcastReceiver() {
    // The empty map binds no receiver class, so no broadcast receiver can be injected through this
    // dispatcher.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections.<Class<? extends BroadcastReceiver>,
                Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>
            emptyMap());
  }

  /**
   * Covers the android.app.Fragment type and is also empty. Each subcomponent reuses it as its
   * activity's framework-fragment injector.
   */
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections
            .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
                emptyMap());
  }

  /**
   * No service class is bound, for the same reason as the receiver case.
   */
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections
            .<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>
                emptyMap());
  }

  /**
   * No content-provider class is bound either; all four non-activity dispatchers exist only
   * because the application's injector setters need a value.
   */
  private DispatchingAndroidInjector<ContentProvider>
      getDispatchingAndroidInjectorOfContentProvider() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections
            .<Class<? extends ContentProvider>,
                    Provider<AndroidInjector.Factory<? extends ContentProvider>>>
                emptyMap());
  }

  /**
   * The order of steps matters: a memoized provider must be assigned before any later provider
   * that takes it as an argument. For example, the cache comes before the client, and the
   * converter, base URL and client all come before Retrofit. The unchecked raw casts pass
   * applicationProvider where a provider of a different declared type is expected.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The four builder providers reference no field set later, so they can come first. Nothing is
    // built until an activity is actually injected.
    this.addDependentSubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_ProvideAddDependent.AddDependentSubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_ProvideAddDependent.AddDependentSubcomponent.Builder get() {
            return new AddDependentSubcomponentBuilder();
          }
        };
    this.editRelationshipActivitySubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_EditRelationship
                .EditRelationshipActivitySubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_EditRelationship.EditRelationshipActivitySubcomponent
                  .Builder
              get() {
            return new EditRelationshipActivitySubcomponentBuilder();
          }
        };
    this.bookingStatusActivitySubcomponentBuilderProvider =
        new Provider<
            ActivityBindingModule_BookingStausActivity.BookingStatusActivitySubcomponent.Builder>
            () {
              @Override
              public ActivityBindingModule_BookingStausActivity.BookingStatusActivitySubcomponent
                      .Builder
                  get() {
                return new BookingStatusActivitySubcomponentBuilder();
              }
            };
    this.locationFromMapActivitySubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_ProvideLocationFromMap.LocationFromMapActivitySubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_ProvideLocationFromMap.LocationFromMapActivitySubcomponent
              .Builder
              get() {
            return new LocationFromMapActivitySubcomponentBuilder();
          }
        };
    // DoubleCheck memoizes the value: the first get() calls the module factory, and every later
    // get() returns that same converter, giving one instance per component.
    this.provideGsonConverterFactoryProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideGsonConverterFactoryFactory.create(builder.networkModule));
    this.provideBaseUrlProvider =
        NetworkModule_ProvideBaseUrlFactory.create(builder.networkModule);
    // Holds the builder's Application as given; build() has already thrown if it was null.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // The cache factory reads applicationProvider, so the assignment just above it must come
    // first.
    this.provideOkHttpCacheProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideOkHttpCacheFactory.create(
                builder.networkModule, applicationProvider));
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideOkHttpClientFactory.create(
                builder.networkModule, provideOkHttpCacheProvider));
    // Assembled from three earlier providers. Because this provider and all three of its inputs
    // are memoized, asking for Retrofit creates the converter, the client with its cache, and
    // Retrofit itself at most once each per component.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRetrofitFactory.create(
                builder.networkModule,
                provideGsonConverterFactoryProvider,
                provideBaseUrlProvider,
                provideOkHttpClientProvider));
    // This one service instance is shared by the AddDependent, BookingStatus and LocationFromMap
    // presenters; the first request for it triggers the whole network chain above.
    this.provideFizbiiServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideFizbiiServiceFactory.create(
                builder.networkModule, provideRetrofitProvider));
    // The utility singletons follow. Only the typeface, alert-progress and location providers take
    // the Application.
    this.provideAddDependentModelProvider =
        DoubleCheck.provider(UtilsModule_ProvideAddDependentModelFactory.create(builder.utilsModule));
    this.provideAppTypeFaceProvider =
        DoubleCheck.provider(
            UtilsModule_ProvideAppTypeFaceFactory.create(
                builder.utilsModule, (Provider) applicationProvider));
    this.provideAlertProgressProvider =
        DoubleCheck.provider(
            UtilsModule_ProvideAlertProgressFactory.create(
                builder.utilsModule, (Provider) applicationProvider));
    this.countryPickerProvider =
        DoubleCheck.provider(UtilsModule_CountryPickerFactory.create(builder.utilsModule));
    this.provideRxLocationObserverProvider =
        DoubleCheck.provider(
            UtilsModule_ProvideRxLocationObserverFactory.create(builder.utilsModule));
    this.provideRxAddressObserverProvider =
        DoubleCheck.provider(
            UtilsModule_ProvideRxAddressObserverFactory.create(builder.utilsModule));
    this.provideGSONProvider =
        DoubleCheck.provider(UtilsModule_ProvideGSONFactory.create(builder.utilsModule));
    // Depends on the memoized location observer, so this location provider and the LocationFromMap
    // presenter receive the same observer instance.
    this.provideLocationProvider =
        DoubleCheck.provider(
            UtilsModule_ProvideLocationFactory.create(
                builder.utilsModule,
                (Provider) applicationProvider,
                provideRxLocationObserverProvider));
  }

  /**
   * Both inject overloads run the same five injector assignments and then mark the instance as
   * injected; they differ only in the static type they accept.
   */
  @Override
  public void inject(ApplicationController applicationController) {
    injectApplicationController(applicationController);
  }

  @Override
  public void inject(DaggerApplication daggerApplication) {
    injectDaggerApplication(daggerApplication);
  }

  /**
   * Each get...() call here builds a fresh dispatcher, so injecting the application twice gives it
   * new dispatcher objects. Those dispatchers still point at the same subcomponent-builder
   * providers.
   */
  private ApplicationController injectApplicationController(
      ApplicationController applicationController) {
    DaggerApplication_MembersInjector.injectActivityInjector(
        applicationController, getDispatchingAndroidInjectorOfActivity());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(
        applicationController,
        getDispatchingAndroidInjectorOfBroadcastReceiver());
    DaggerApplication_MembersInjector.injectFragmentInjector(
        applicationController, getDispatchingAndroidInjectorOfFragment());
    DaggerApplication_MembersInjector.injectServiceInjector(
        applicationController, getDispatchingAndroidInjectorOfService());
    DaggerApplication_MembersInjector.injectContentProviderInjector(
        applicationController,
        getDispatchingAndroidInjectorOfContentProvider());
    // Runs last, after all five injectors are set, to record on the application that injection has
    // finished.
    DaggerApplication_MembersInjector.injectSetInjected(applicationController);
    return applicationController;
  }

  private DaggerApplication injectDaggerApplication(DaggerApplication instance) {
    DaggerApplication_MembersInjector.injectActivityInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(
        instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    DaggerApplication_MembersInjector.injectFragmentInjector(
        instance, getDispatchingAndroidInjectorOfFragment());
    DaggerApplication_MembersInjector.injectServiceInjector(
        instance, getDispatchingAndroidInjectorOfService());
    DaggerApplication_MembersInjector.injectContentProviderInjector(
        instance, getDispatchingAndroidInjectorOfContentProvider());
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    return instance;
  }

  /**
   * Collects the component's inputs. The network and utils modules have no setters here, so
   * build() always creates them with their no-argument constructors.
   */
  private static final class Builder implements AppComponent.Builder {
    private NetworkModule networkModule;

    private UtilsModule utilsModule;

    private Application application;

    @Override
    public Builder application(Application application) {
      // Rejects null at once with a NullPointerException instead of waiting for build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (utilsModule == null) {
        this.utilsModule = new UtilsModule();
      }
      // Application has no default value. Calling build() without application(...) throws
      // IllegalStateException with the message "android.app.Application must be set".
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }

  /**
   * A per-activity builder: seedInstance stores the AddDependent being injected, and build()
   * refuses to run without it.
   */
  private final class AddDependentSubcomponentBuilder
      extends ActivityBindingModule_ProvideAddDependent.AddDependentSubcomponent.Builder {
    private AddDependent seedInstance;

    @Override
    public ActivityBindingModule_ProvideAddDependent.AddDependentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(AddDependent.class.getCanonicalName() + " must be set");
      }
      return new AddDependentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AddDependent instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Same contract as the AddDependent builder, but for EditRelationshipActivity.
   */
  private final class EditRelationshipActivitySubcomponentBuilder
      extends ActivityBindingModule_EditRelationship.EditRelationshipActivitySubcomponent.Builder {
    private EditRelationshipActivity seedInstance;

    @Override
    public ActivityBindingModule_EditRelationship.EditRelationshipActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            EditRelationshipActivity.class.getCanonicalName() + " must be set");
      }
      return new EditRelationshipActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(EditRelationshipActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Same contract again, keyed to BookingStatusActivity.
   */
  private final class BookingStatusActivitySubcomponentBuilder
      extends ActivityBindingModule_BookingStausActivity.BookingStatusActivitySubcomponent
          .Builder {
    private BookingStatusActivity seedInstance;

    @Override
    public ActivityBindingModule_BookingStausActivity.BookingStatusActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            BookingStatusActivity.class.getCanonicalName() + " must be set");
      }
      return new BookingStatusActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BookingStatusActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Same shape as the other builders, plus a LocationMapDaggerUtilModule. Since no setter for that
   * module exists here, build() creates it every time.
   */
  private final class LocationFromMapActivitySubcomponentBuilder
      extends ActivityBindingModule_ProvideLocationFromMap.LocationFromMapActivitySubcomponent
          .Builder {
    private LocationMapDaggerUtilModule locationMapDaggerUtilModule;

    private LocationFromMapActivity seedInstance;

    @Override
    public ActivityBindingModule_ProvideLocationFromMap.LocationFromMapActivitySubcomponent build() {
      if (locationMapDaggerUtilModule == null) {
        this.locationMapDaggerUtilModule = new LocationMapDaggerUtilModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(
            LocationFromMapActivity.class.getCanonicalName() + " must be set");
      }
      return new LocationFromMapActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LocationFromMapActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Scoped to one AddDependent instance. Its memoized providers make the view and the presenter
   * single objects for that activity, while the service, model, typeface, progress dialog and
   * country picker come from the parent's singletons.
   */
  private final class AddDependentSubcomponentImpl
      implements ActivityBindingModule_ProvideAddDependent.AddDependentSubcomponent {
    private Provider<AddDependent> seedInstanceProvider;

    private Provider<AddDependentView> addDependentViewProvider;

    private AddDependentPresenterImpl_Factory addDependentPresenterImplProvider;

    private Provider<AddDependentPresenter> addDependentPresenterProvider;

    private AddDependentSubcomponentImpl(AddDependentSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * This dispatcher covers androidx fragments and has an empty map, so no support fragment class
     * is bound for this activity.
     */
    private DispatchingAndroidInjector<androidx.fragment.app.Fragment>
        getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          Collections
              .<Class<? extends androidx.fragment.app.Fragment>,
                      Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                  emptyMap());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AddDependentSubcomponentBuilder builder) {
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      // The seed activity itself serves as the view. The raw cast exposes Provider<AddDependent>
      // as a view provider, and DoubleCheck keeps returning that same activity.
      this.addDependentViewProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
      // The presenter's inputs are the parent's service, the activity twice (once as itself and
      // once as the view), and the parent's AddDependentModel singleton. On its own, this factory
      // would build a new presenter on every get().
      this.addDependentPresenterImplProvider =
          AddDependentPresenterImpl_Factory.create(
              DaggerAppComponent.this.provideFizbiiServiceProvider,
              seedInstanceProvider,
              addDependentViewProvider,
                  DaggerAppComponent.this.provideAddDependentModelProvider);
      // Memoizing gives one presenter per subcomponent, so repeated get() calls within this
      // subcomponent return the same presenter.
      this.addDependentPresenterProvider =
          DoubleCheck.provider((Provider) addDependentPresenterImplProvider);
    }

    @Override
    public void inject(AddDependent dependent) {
      injectAddDependent(dependent);
    }

    /**
     * Sets both fragment injectors first, then the presenter, which is created here on its first
     * get(). The typeface, progress dialog and country picker follow, and all of those are
     * app-wide singletons.
     */
    private AddDependent injectAddDependent(AddDependent instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      AddDependent_MembersInjector.injectPresenter(
          instance, addDependentPresenterProvider.get());
      AddDependent_MembersInjector.injectApptypeFace(
          instance, DaggerAppComponent.this.provideAppTypeFaceProvider.get());
      AddDependent_MembersInjector.injectAProgress(
          instance, DaggerAppComponent.this.provideAlertProgressProvider.get());
      AddDependent_MembersInjector.injectMCountryPicker(
          instance, DaggerAppComponent.this.countryPickerProvider.get());
      return instance;
    }
  }

  /**
   * Keeps no providers of its own, because this activity needs only the parent's typeface and
   * country picker.
   */
  private final class EditRelationshipActivitySubcomponentImpl
      implements ActivityBindingModule_EditRelationship.EditRelationshipActivitySubcomponent {
    /**
     * The builder argument is ignored; its seed instance was only checked for null in build().
     */
    private EditRelationshipActivitySubcomponentImpl(
        EditRelationshipActivitySubcomponentBuilder builder) {}

    private DispatchingAndroidInjector<androidx.fragment.app.Fragment>
        getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          Collections
              .<Class<? extends androidx.fragment.app.Fragment>,
                      Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                  emptyMap());
    }

    @Override
    public void inject(EditRelationshipActivity activity) {
      injectEditRelationshipActivity(activity);
    }

    private EditRelationshipActivity injectEditRelationshipActivity(
        EditRelationshipActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      // The framework-fragment dispatcher comes from the parent, which is empty just like this
      // subcomponent's own androidx dispatcher.
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      EditRelationshipActivity_MembersInjector.injectAppTypeface(
          instance, DaggerAppComponent.this.provideAppTypeFaceProvider.get());
      EditRelationshipActivity_MembersInjector.injectMCountryPicker(
          instance, DaggerAppComponent.this.countryPickerProvider.get());
      return instance;
    }
  }

  /**
   * Uses the same per-activity scoping as AddDependent. Its presenter takes the activity, the
   * activity as view, and the parent's service, and takes no model.
   */
  private final class BookingStatusActivitySubcomponentImpl
      implements ActivityBindingModule_BookingStausActivity.BookingStatusActivitySubcomponent {
    private Provider<BookingStatusActivity> seedInstanceProvider;

    private Provider<BookingStatusView> bookingStatusViewProvider;

    private BookingStatusPresenterImpl_Factory bookingStatusPresenterImplProvider;

    private Provider<BookingStatusPresenter> bookingStatusPresenterProvider;

    private BookingStatusActivitySubcomponentImpl(BookingStatusActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    private DispatchingAndroidInjector<androidx.fragment.app.Fragment>
        getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          Collections
              .<Class<? extends androidx.fragment.app.Fragment>,
                      Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                  emptyMap());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final BookingStatusActivitySubcomponentBuilder builder) {
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      // The raw cast presents the seed activity as BookingStatusView, and DoubleCheck returns that
      // same activity on every call.
      this.bookingStatusViewProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
      this.bookingStatusPresenterImplProvider =
          BookingStatusPresenterImpl_Factory.create(
              seedInstanceProvider,
              bookingStatusViewProvider,
              DaggerAppComponent.this.provideFizbiiServiceProvider);
      // Memoized, so every request inside this subcomponent returns one presenter.
      this.bookingStatusPresenterProvider =
          DoubleCheck.provider((Provider) bookingStatusPresenterImplProvider);
    }

    @Override
    public void inject(BookingStatusActivity activity) {
      injectBookingStatusActivity(activity);
    }

    private BookingStatusActivity injectBookingStatusActivity(BookingStatusActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      // The presenter is first created at this get(), not when the subcomponent is built.
      BookingStatusActivity_MembersInjector.injectPresenter(
          instance, bookingStatusPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Scoped like the others, but adds a CompositeDisposable owned by this activity's subcomponent.
   * The presenter takes eight inputs: six from the parent component, plus the view and the
   * disposable container from here.
   */
  private final class LocationFromMapActivitySubcomponentImpl
      implements ActivityBindingModule_ProvideLocationFromMap.LocationFromMapActivitySubcomponent {
    private Provider<LocationFromMapActivity> seedInstanceProvider;

    private Provider<LocationFromMapContract.LocationFromMapView> provideLocationViewProvider;

    private Provider<CompositeDisposable> provideCompositeDisposableProvider;

    private LocationFromMapPresenter_Factory locationFromMapPresenterProvider;

    private Provider<LocationFromMapContract.LocationFromMapPresenter> providPresenterProvider;

    private LocationFromMapActivitySubcomponentImpl(
        LocationFromMapActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    private DispatchingAndroidInjector<androidx.fragment.app.Fragment>
        getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          Collections
              .<Class<? extends androidx.fragment.app.Fragment>,
                      Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                  emptyMap());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final LocationFromMapActivitySubcomponentBuilder builder) {
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      // The activity itself is exposed as LocationFromMapView through the raw cast and memoized.
      this.provideLocationViewProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
      // Creates one CompositeDisposable per subcomponent, lazily, from the builder's module. A new
      // activity instance gets a new subcomponent and therefore a new container.
      this.provideCompositeDisposableProvider =
          DoubleCheck.provider(
              LocationMapDaggerUtilModule_ProvideCompositeDisposableFactory.create(
                  builder.locationMapDaggerUtilModule));
      // The parent's location observer and location provider share one observer instance, because
      // both read the same memoized provider.
      this.locationFromMapPresenterProvider =
          LocationFromMapPresenter_Factory.create(
              DaggerAppComponent.this.provideRxLocationObserverProvider,
              DaggerAppComponent.this.provideRxAddressObserverProvider,
              (Provider) DaggerAppComponent.this.applicationProvider,
              provideLocationViewProvider,
              DaggerAppComponent.this.provideGSONProvider,
              DaggerAppComponent.this.provideFizbiiServiceProvider,
              provideCompositeDisposableProvider,
              DaggerAppComponent.this.provideLocationProvider);
      this.providPresenterProvider =
          DoubleCheck.provider((Provider) locationFromMapPresenterProvider);
    }

    @Override
    public void inject(LocationFromMapActivity activity) {
      injectLocationFromMapActivity(activity);
    }

    /**
     * The typeface is set before the presenter. The presenter's get() builds it on the first call,
     * using all eight inputs.
     */
    private LocationFromMapActivity injectLocationFromMapActivity(LocationFromMapActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      LocationFromMapActivity_MembersInjector.injectAppTypeface(
          instance, DaggerAppComponent.this.provideAppTypeFaceProvider.get());
      LocationFromMapActivity_MembersInjector.injectPresenter(
          instance, providPresenterProvider.get());
      return instance;
    }
  }
}
