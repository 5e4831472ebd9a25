package app.image.loader;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 *    desc   : Glide 配置，生成 {@code ImageLoader}（ImageLoader.with(…).load(…).into(…)）
 */
@GlideModule(glideName = "ImageLoader")
public final class ImageLoaderModule extends AppGlideModule {
}
