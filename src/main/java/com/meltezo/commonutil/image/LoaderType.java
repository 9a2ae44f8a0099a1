/*
 * Lists the loader kinds to choose from; GLIDE is the only constant.
 */
package com.meltezo.commonutil.image;

public enum LoaderType {
    GLIDE
}
