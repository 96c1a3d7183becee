/*
 * Static string helpers for file paths and download URLs. They percent-encode and decode with
 * Android's Uri, flatten paths into single names by swapping slashes for dashes, and build a
 * download URL that carries a token read from shared preferences through FunctionUtil. They also
 * sort file names into media, video, audio, document or photo by extension. No state is shared, so
 * the methods can be called in any order.
 */
package com.norvirio.familyroute.util;

import android.net.Uri;

import com.norvirio.familyroute.http.Config;

public class StrUtils {

	public static String encodedUrl(String url) {

		// Uri.encode also escapes "/", so the whole route becomes one encoded segment; for example
		// "a/b c" becomes "a%2Fb%20c".
		return Uri.encode(url);
	}

	public static String formatFilePath(String rootPath) {
		// Turns a path into one flat name; "a/b/c.mp4" becomes "a-b-c.mp4".
		return rootPath.replace("/", "-");
	}

	public static String getFileName(String uri) {
		int temp = uri.lastIndexOf("/");
		// The check is > 0 rather than >= 0, so a slash at index 0 leaves the input as it is: "/x"
		// stays "/x", while "a/x" gives "x".
		if (temp > 0) {
			uri = uri
					.substring(temp + 1, uri.length());
		}
		return uri;
	}

	public static boolean isWebAddress(String path) {
		// The match is case-sensitive and can occur anywhere in the string, so "Http:" gives
		// false.
		if (path.contains("http:") || path.contains("HTTP:"))
			return true;
		else
			return false;
	}

	public static String getFileNameFromUri(String uri) {
		// Decoding comes first so that an encoded "%2F" counts as a separator when the last
		// segment is found.
		String decodeUri = Uri.decode(uri);
		// Cuts off the query that getUrlFromRouterPath appends; ".../a/b.mp4?token=x&dl=1" becomes
		// ".../a/b.mp4" here and then "b.mp4".
		if (decodeUri.contains("?token")) {
			decodeUri = decodeUri.substring(0,
					decodeUri.lastIndexOf("?token"));
		}
		// With no slash, lastIndexOf gives -1, so the +1 starts at 0 and the whole string is
		// returned.
		return decodeUri.substring(decodeUri.lastIndexOf("/") + 1,
				decodeUri.length());
	}

	/**
	 * The cut index comes from the original string, which lines up only because replacing one char
	 * with one char keeps the length. Throws if there is no dot; e.g. "a/b.mp4" gives "a-b" plus
	 * Config.POINT_NORVIRIO.
	 */
	public static String formatTempFileStyle(String str) {
		return str.replace("/", "-").substring(0, str.lastIndexOf(".")) + Config.POINT_NORVIRIO;
	}
	
	/**
	 * 
	 * 将本地相对路径转换成在线播放的路径
	 * 
	 * @param route
	 *            路径
	 * @return 在线的全路径
	 */
	public static String getUrlFromRouterPath(String route) {
		// The token is read fresh on each call, so the URL uses whatever token is stored at that
		// moment.
		return Config.HTTP_ROOT_DISK_FILE
				+ StrUtils.encodedUrl(route) + "?token="
				+ FunctionUtil.readSPstr("token") + "&dl=1";
	}
	
	/**
	 * 
	 * 判断是否为媒体文件（视频或音频）
	 * 
	 * @param fileName 文件名
	 * @return 是否为媒体文件
	 */
	public static boolean isMedia(String fileName) {
		boolean flag = false;
		int position = fileName.lastIndexOf(".");
		String houzui;
		// A dot at index 0 counts as no dot, so ".mp4" is compared whole and fails, while a bare
		// "mp4" matches in the else branch; "a." leaves an empty suffix and gives false.
		if (position > 0){
			houzui = fileName.substring(position + 1,
					fileName.length());
			
			// Audio and video together; isVideo drops mp3 and adds MOV and 3gp.
			if (("mp4".equalsIgnoreCase(houzui))
					|| ("avi".equalsIgnoreCase(houzui))
					|| ("mp3".equalsIgnoreCase(houzui))
					|| ("rm".equalsIgnoreCase(houzui))
					|| ("rmvb".equalsIgnoreCase(houzui)))
				flag = true;
		}else{
			houzui = fileName;
			
			if (("mp4".equalsIgnoreCase(houzui))
					|| ("avi".equalsIgnoreCase(houzui))
					|| ("mp3".equalsIgnoreCase(houzui))
					|| ("rm".equalsIgnoreCase(houzui))
					|| ("rmvb".equalsIgnoreCase(houzui)))
				flag = true;
		}
		
		return flag;
	}
	
	public static boolean isVideo(String fileName) {
		boolean flag = false;
		int position = fileName.lastIndexOf(".");
		String houzui;
		// Same split as isMedia: a bare extension or a name that ends in one is accepted.
		if (position > 0){
			houzui = fileName.substring(position + 1,
					fileName.length());
			
			if (("mp4".equalsIgnoreCase(houzui))
					|| ("avi".equalsIgnoreCase(houzui))
					|| ("rm".equalsIgnoreCase(houzui))
					|| ("rmvb".equalsIgnoreCase(houzui))
					|| ("MOV".equalsIgnoreCase(houzui))
					|| ("3gp".equalsIgnoreCase(houzui)))
				flag = true;
		}else{
			houzui = fileName;
			
			if (("mp4".equalsIgnoreCase(houzui))
					|| ("avi".equalsIgnoreCase(houzui))
					|| ("rm".equalsIgnoreCase(houzui))
					|| ("rmvb".equalsIgnoreCase(houzui))
					|| ("MOV".equalsIgnoreCase(houzui))
					|| ("3gp".equalsIgnoreCase(houzui)))
				flag = true;
		}

		return flag;
	}
	
	/**
	 * 
	 * 判断是否为音频
	 * 
	 * @param fileName 文件名
	 * @return 是否为音频
	 */
	public static boolean isMP3(String fileName) {
		boolean flag = false;
		int position = fileName.lastIndexOf(".");
		String houzui;
		// A bare "mp3" passes, as does "song.MP3", because the comparison ignores case.
		if (position > 0){
			houzui = fileName.substring(position + 1,
					fileName.length());
			
			if ("mp3".equalsIgnoreCase(houzui))
				flag = true;
		}else{
			houzui = fileName;
			if ("mp3".equalsIgnoreCase(houzui))
				flag = true;
		}

		return flag;
	}
	

	/**
	 * 判断是否为文档格式
	 * 
	 * @param houZui 文件后缀
	 * @return 是否为文档格式
	 */
	public static boolean isWord(String houZui) {
		// The argument must already be the extension with no dot; "a.doc" gives false.
		if (("doc".equalsIgnoreCase(houZui))
				|| ("docx".equalsIgnoreCase(houZui))
				|| ("xls".equalsIgnoreCase(houZui))
				|| ("xlsx".equalsIgnoreCase(houZui))
				|| ("ppt".equalsIgnoreCase(houZui))
				|| ("txt".equalsIgnoreCase(houZui))
				|| ("pdf".equalsIgnoreCase(houZui))
				|| ("pptx".equalsIgnoreCase(houZui))) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isPhoto(String str) {
		boolean flag = false;
		int position = str.lastIndexOf(".");
		// The suffix is cut again for each comparison, but the result is the same as cutting it
		// once.
		if (position > 0) {
			if (("png".equalsIgnoreCase(str.substring(position + 1,
					str.length())))
					|| ("jpg".equalsIgnoreCase(str.substring(position + 1,
							str.length())))
					|| ("jpeg".equalsIgnoreCase(str.substring(position + 1,
							str.length()))))
				flag = true;
		} else {
			if (("png".equalsIgnoreCase(str))
					|| ("jpg".equalsIgnoreCase(str))
					|| ("jpeg".equalsIgnoreCase(str)))
				flag = true;
		}
		return flag;

	}

}
