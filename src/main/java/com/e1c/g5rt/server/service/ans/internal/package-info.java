/**
 * Declares the parameters of every type in this package non-null by default.
 */
@ParametersAreNonnullByDefault
package com.e1c.g5rt.server.service.ans.internal;

import com.e1c.annotations.ParametersAreNonnullByDefault;
