/*
 * Stores k.x under id 20 as a blob serialized by com.igexin.push.core.a.f.a().b and passed with
 * g.D through com.igexin.a.a.a.a.b; nothing is written while k.x is null.
 */
package com.igexin.push.a;

class g extends com.igexin.push.b.d
{
    final a mConfigStore;

    g(a configStore)
    {
        mConfigStore = configStore;
    }

    @Override
    public void a()
    {
        if (k.x != null)
        {
            byte[] serialized = com.igexin.a.a.a.a.b(com.igexin.push.core.a.f.a().b(k.x).getBytes(), com.igexin.push.core.g.D);
            mConfigStore.a(c, 20, serialized);
        }
    }
}
