package net.zendezo;

/**
 * Where a server listens: LOCAL serves this device's own apps only, on the loopback address.
 */
public enum ServerMode {
    LOCAL
}
