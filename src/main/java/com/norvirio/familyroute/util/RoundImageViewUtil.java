/*
 * Sets up the global Universal Image Loader singleton. initImageLoader tears down any earlier
 * setup and initialises the loader with initImageLoaderConfig. That configuration uses three
 * threads below normal priority, a memory cache sized by getMemoryCacheSize, a disc cache of
 * unlimited size under path with MD5-named files, and last-in-first-out task order.
 */
package com.norvirio.familyroute.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class RoundImageViewUtil {
	public ImageLoader initImageLoader(Context context,ImageLoader imageLoader,String path) {
		// The imageLoader argument is replaced by the singleton, which is what the caller gets
		// back.
		imageLoader = ImageLoader.getInstance();
		// Any earlier initialisation is torn down so the loader is rebuilt with this
		// configuration.
		if (imageLoader.isInited()) {
			imageLoader.destroy();
		}
		imageLoader.init(initImageLoaderConfig(context,path));
		return imageLoader;
	}

	public   ImageLoaderConfiguration initImageLoaderConfig(Context context,String path) {
		return new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(3)
				.memoryCacheSize(getMemoryCacheSize(context))
				// 可以通过自己的内存缓存实现
				.denyCacheImageMultipleSizesInMemory()
				 .discCacheFileNameGenerator(new Md5FileNameGenerator())
				// 将保存的时候的URI名称用MD5 加密
				.discCache(new UnlimitedDiscCache(new File(path))) // 自定义缓存路径
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
	}
	public int getMemoryCacheSize(Context context) {
		int memoryCacheSize;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			int memClass = ((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			// memClass is in megabytes and is divided by 8 in integer arithmetic: 64 gives 8 MB,
			// and any value under 8 gives 0.
			memoryCacheSize = (memClass / 8) * 1024 * 1024;
		} else {
			memoryCacheSize = 2 * 1024 * 1024;
		}
		return memoryCacheSize;
	}
}
