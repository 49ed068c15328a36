// Stand-in for the platform's marker of localizable message interfaces.
package com.e1c.g5.i18n;

public @interface Localizable {
}
