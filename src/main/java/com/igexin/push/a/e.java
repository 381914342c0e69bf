/*
 * Task that stores k.g as text under id 3, the Long that case 3 reads back.
 */
package com.igexin.push.a;

class e extends com.igexin.push.b.d
{
    final a mConfigStore;

    e(a configStore)
    {
        mConfigStore = configStore;
    }

    @Override
    public void a()
    {
        mConfigStore.a(c, 3, String.valueOf(k.g));
    }
}
