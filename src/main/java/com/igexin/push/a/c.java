package com.igexin.push.a;

/**
 * Task that saves only id 15 (k.h).
 */
class c extends com.igexin.push.b.d
{
    final a a_7;

    c(a configStore)
    {
        a_7 = configStore;
    }

    @Override
    public void a()
    {
        a_7.a(c, 15, String.valueOf(k.h));
    }
}
