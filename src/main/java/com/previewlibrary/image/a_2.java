package com.previewlibrary.image;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface a_2 {

    void a(@NonNull Fragment fragment, @NonNull String uri, ImageView imageView, @NonNull b_2 target);

    void b(@NonNull Fragment fragment, @NonNull String uri, ImageView imageView, @NonNull b_2 target);

    void a(@NonNull Context context);

    void a(@NonNull Fragment fragment);


}
