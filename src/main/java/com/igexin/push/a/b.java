package com.igexin.push.a;

/**
 * Task that saves ids 1 and 2 (k.e, k.f).
 */
class b extends com.igexin.push.b.d
{
    final a a_7;

    b(a configStore)
    {
        a_7 = configStore;
    }

    @Override
    public void a()
    {
        // c is the database handle that the task runner supplies to this task.
        a_7.a(c, 1, String.valueOf(k.e));
        a_7.a(c, 2, String.valueOf(k.f));
    }
}
