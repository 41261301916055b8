package jp.co.quarovo.wwgrandsphere;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
}
