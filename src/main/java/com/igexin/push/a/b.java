/*
 * Task that stores k.e and k.f as text under ids 1 and 2, using the inherited database field c.
 */
package com.igexin.push.a;

class b extends com.igexin.push.b.d
{
    final a mConfigStore;

    b(a configStore)
    {
        mConfigStore = configStore;
    }

    @Override
    public void a()
    {
        mConfigStore.a(c, 1, String.valueOf(k.e));
        mConfigStore.a(c, 2, String.valueOf(k.f));
    }
}
