package com.mivivel.watermark;

public final class BuildConfig {
}
