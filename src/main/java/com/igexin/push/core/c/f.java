package com.igexin.push.core.c;

/**
 * Records the SDK's runtime facts.
 */
public class f
{
	private static f mRecorder;

	private long mTime;

	public static synchronized f a()
	{
		if (mRecorder == null)
		{
			mRecorder = new f();
		}
		return mRecorder;
	}

	/** Records the SDK version in g.P. */
	public void b(String version)
	{
		// The version is written straight to the shared static g.P; this instance keeps no copy.
		com.igexin.push.core.g.P = version;
	}

	/** Records a time; the config store resets it to 0 when the version changes. */
	public void f(long time)
	{
		mTime = time;
	}
}
