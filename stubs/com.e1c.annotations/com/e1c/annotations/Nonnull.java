// Stand-in for the platform's @Nonnull annotation.
package com.e1c.annotations;

public @interface Nonnull {
}
