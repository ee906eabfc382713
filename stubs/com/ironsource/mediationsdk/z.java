// Stand-in for IronSource's banner size (minified name z; d is the standard banner): a size token
// that carries nothing, since no banner is shown.
package com.ironsource.mediationsdk;

public class z {
    public static final z d = new z();

    private z() {
    }
}
