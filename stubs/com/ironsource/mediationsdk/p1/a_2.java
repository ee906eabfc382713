// Stand-in for IronSource's banner listener (minified name p1.a_2): b is the load failure, l the
// load; f and k are the other banner events.
package com.ironsource.mediationsdk.p1;

import com.ironsource.mediationsdk.m1.c_2;

public interface a_2 {

    void b(c_2 error);

    void f();

    void k();

    void l();
}
