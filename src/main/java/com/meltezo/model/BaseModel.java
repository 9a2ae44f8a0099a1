/*
 * Serializable root type for model classes; it declares no members.
 */
package com.meltezo.model;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
}
