/*
 * When run, writes most of k's settings as config rows, using the store it was built with and the
 * inherited database field c. Values are stored as String.valueOf text, except ids 21 and 22.
 * Their strings are turned to bytes and passed with g.D through com.igexin.a.a.a.a.b, and the
 * result is stored as a blob.
 */
package com.igexin.push.a;

/**
 * Task that saves the flags plus ids 21 to 23. Ids 1, 2, 3 and 20 are not written here.
 */
class f extends com.igexin.push.b.d
{
    final a mConfigStore;

    f(a configStore)
    {
        mConfigStore = configStore;
    }

    @Override
    public void a()
    {
        mConfigStore.a(c, 4, String.valueOf(k.j));
        mConfigStore.a(c, 5, String.valueOf(k.k));
        mConfigStore.a(c, 6, String.valueOf(k.l));
        mConfigStore.a(c, 7, String.valueOf(k.m));
        mConfigStore.a(c, 8, String.valueOf(k.n));
        mConfigStore.a(c, 9, String.valueOf(k.o));
        mConfigStore.a(c, 10, String.valueOf(k.r));
        mConfigStore.a(c, 11, String.valueOf(k.s));
        mConfigStore.a(c, 12, String.valueOf(k.t));
        mConfigStore.a(c, 13, String.valueOf(k.p));
        mConfigStore.a(c, 14, String.valueOf(k.q));
        mConfigStore.a(c, 15, String.valueOf(k.h));
        mConfigStore.a(c, 16, String.valueOf(k.i));
        mConfigStore.a(c, 17, String.valueOf(k.u));
        mConfigStore.a(c, 18, String.valueOf(k.v));
        mConfigStore.a(c, 19, String.valueOf(k.w));
        // k.y and k.z must be non-null here. A null one throws at getBytes, and the rows after it,
        // including id 23, are not written.
        mConfigStore.a(c, 21, com.igexin.a.a.a.a.b(k.y.getBytes(), com.igexin.push.core.g.D));
        mConfigStore.a(c, 22, com.igexin.a.a.a.a.b(k.z.getBytes(), com.igexin.push.core.g.D));
        mConfigStore.a(c, 23, String.valueOf(k.A));
    }
}
