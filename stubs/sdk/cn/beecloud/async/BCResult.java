package cn.beecloud.async;

/** Stand-in for the BeeCloud payment SDK's result type handed to BCCallback. */
public interface BCResult {
}
