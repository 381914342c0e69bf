/*
 * Task that stores k.h as text under id 15 through the store it was built with.
 */
package com.igexin.push.a;

class c extends com.igexin.push.b.d
{
    final a mConfigStore;

    c(a configStore)
    {
        mConfigStore = configStore;
    }

    @Override
    public void a()
    {
        mConfigStore.a(c, 15, String.valueOf(k.h));
    }
}
