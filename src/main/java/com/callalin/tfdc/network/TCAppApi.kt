package com.callalin.tfdc.network
