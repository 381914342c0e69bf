package com.igexin.push.a;

/**
 * Task that persists the cleared k.x by deleting id 20.
 */
class h extends com.igexin.push.b.d
{
	final a a_7;

	h(a configStore)
	{
		a_7 = configStore;
	}

	@Override
	public void a()
	{
		a_7.a(c, 20);
	}
}
