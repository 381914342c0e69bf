package com.igexin.push.a;

/**
 * Task that saves only id 3 (k.g).
 */
class e extends com.igexin.push.b.d
{
    final a a_7;

    e(a configStore)
    {
        a_7 = configStore;
    }

    @Override
    public void a()
    {
        a_7.a(c, 3, String.valueOf(k.g));
    }
}
