package com.fenrarel.galleryprotector;

import android.app.Application;

public class GalleryProtectorApplication extends Application {
}
