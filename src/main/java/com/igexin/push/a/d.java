/*
 * Task that stores k.i as text under id 16 through the store it was built with.
 */
package com.igexin.push.a;

class d extends com.igexin.push.b.d
{
    final a mConfigStore;

    d(a configStore)
    {
        mConfigStore = configStore;
    }

    @Override
    public void a()
    {
        mConfigStore.a(c, 16, String.valueOf(k.i));
    }
}
