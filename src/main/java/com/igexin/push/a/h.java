package com.igexin.push.a;

/**
 * Task that persists the cleared k.x by deleting id 20.
 */
class h extends com.igexin.push.b.d
{
	final a mConfigStore;

	h(a configStore)
	{
		mConfigStore = configStore;
	}

	@Override
	public void a()
	{
		// c is the database the runner assigned just before calling a().
		mConfigStore.a(c, 20);
	}
}
