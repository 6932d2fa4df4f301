/*
 * Supplies the SERVICE-qualified base URL string by calling NetworkModule.provideSERVICEBaseUrl on
 * the held module. There is no other dependency, and the proxy rejects a null return with
 * NullPointerException.
 */
package com.ralritix.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideSERVICEBaseUrlFactory implements Factory<String> {
  private final NetworkModule module;

  public NetworkModule_ProvideSERVICEBaseUrlFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideInstance(module);
  }

  public static String provideInstance(NetworkModule module) {
    return proxyProvideSERVICEBaseUrl(module);
  }

  public static NetworkModule_ProvideSERVICEBaseUrlFactory create(NetworkModule module) {
    return new NetworkModule_ProvideSERVICEBaseUrlFactory(module);
  }

  public static String proxyProvideSERVICEBaseUrl(NetworkModule instance) {
    // The module returns a constant, so every call yields an equal string ending in '/'.
    return Preconditions.checkNotNull(
        instance.provideSERVICEBaseUrl(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
