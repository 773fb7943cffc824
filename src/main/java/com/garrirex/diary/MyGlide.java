package com.garrirex.diary;

import android.content.Context;
import android.support.annotation.NonNull;

public class MyGlide implements com.bumptech.glide.c.c_2{

    @Override
    public void a(Context context, com.bumptech.glide.d_2 builder) {
         String p=Paths.storageRoot+"/.skmj_files"+"/files0/0xu5";

        builder.a(new com.bumptech.glide.load.b.b.e_2(p, 10L));
    }

    @Override
    public void a(@NonNull Context context, @NonNull com.bumptech.glide.c_2 glide, @NonNull com.bumptech.glide.i registry) {

    }
}
