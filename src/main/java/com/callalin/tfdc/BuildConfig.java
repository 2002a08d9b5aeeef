package com.callalin.tfdc;

public final class BuildConfig {
}
