/*
 * Immutable holder built through the nested builder: the private constructor copies the builder's
 * type and loader, and ImageLoader reads the loader through getLoader.
 */
package com.meltezo.commonutil.image;

/**
 * Which loader ImageLoader uses, built once at startup.
 */
public class ImageConfig {
    private final LoaderType loaderType;
    private final Loader loader;

    private ImageConfig(ImageConfigBuilder builder) {
        this.loaderType = builder.loaderType;
        this.loader = builder.loader;
    }

    public Loader getLoader() {
        return loader;
    }

    public static class ImageConfigBuilder {
        private final LoaderType loaderType;
        private final Loader loader;

        public ImageConfigBuilder(LoaderType loaderType, Loader loader) {
            this.loaderType = loaderType;
            this.loader = loader;
        }

        /**
         * Each call makes a new config that shares the same loader instance.
         */
        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
