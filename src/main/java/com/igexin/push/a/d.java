package com.igexin.push.a;

/**
 * Task that saves only id 16 (k.i).
 */
class d extends com.igexin.push.b.d
{
    final a a_7;

    d(a configStore)
    {
        a_7 = configStore;
    }

    @Override
    public void a()
    {
        a_7.a(c, 16, String.valueOf(k.i));
    }
}
