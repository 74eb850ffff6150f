/*
 * Exposes file-system operations to a mini-game's script side. Each public handler takes a
 * callback ID, a JSON argument string and an IApiCallback. It parses the arguments and maps each
 * virtual path to a real File through _appConfig.resolveRealFile. It then runs existence, type and
 * permission checks in a fixed order, does the work through FileUtil or ZipUtil, and answers once
 * through packageResultData: status 0 for success, 1 for failure, with an errMsg when a check
 * fails. readFile may fetch a remote URL over OkHttp instead of reading a local file.
 * deliverFileData turns raw bytes into the encoded result and sends it on the main thread.
 */
package com.galrenex.leto.game.base.api.filedownload;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.FileUtil;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.galrenex.leto.game.base.utils.StringUtil;
import com.galrenex.leto.game.base.utils.ZipUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the API names this module answers. Names ending in Sync have no method of their own in
 * this class, and resolveUrl is listed only in its Sync form.
 */
@LetoApi(names = {
        "FileSystemManager_appendFile",
        "FileSystemManager_access",
        "FileSystemManager_accessSync",
        "FileSystemManager_appendFileSync",
        "FileSystemManager_copyFile",
        "FileSystemManager_copyFileSync",
        "FileSystemManager_getSavedFileList",
        "FileSystemManager_getFileInfo",
        "FileSystemManager_mkdir",
        "FileSystemManager_mkdirSync",
        "FileSystemManager_removeSavedFile",
        "FileSystemManager_readFileSync",
        "FileSystemManager_renameSync",
        "FileSystemManager_rmdirSync",
        "FileSystemManager_readdir",
        "FileSystemManager_rename",
        "FileSystemManager_readFile",
        "FileSystemManager_rmdir",
        "FileSystemManager_readdirSync",
        "FileSystemManager_saveFile",
        "FileSystemManager_stat",
        "FileSystemManager_saveFileSync",
        "FileSystemManager_statSync",
        "FileSystemManager_unlink",
        "FileSystemManager_unlinkSync",
        "FileSystemManager_unzip",
        "FileSystemManager_writeFile",
        "FileSystemManager_writeFileSync",
        "FileSystemManager_resolveUrlSync"

})
public final class DownloadWriter extends AbsModule
{
	// Real directory that holds saved files. It is set once in the constructor and read only by
	// getSavedFileList.
	private String storePath;
	
    public DownloadWriter(Context context) {
		super(context);
		// Resolved once, when the module is built, from the host configuration held by the base
		// class; later changes to the store location are not seen by this instance.
		storePath = _appConfig.getMiniAppStorePath(context);
	}

	/*追加文件内容*/
	public final void appendFile(String _callBackID, String args, 
    		IApiCallback apiCallback)
    {
    	// Holds errMsg on the early-exit paths; a successful append answers with a null payload
    	// instead.
    	JSONObject jsonResult = new JSONObject();
        try
        {
        	// Every handler checks the host context before touching arguments, so a destroyed host
        	// gets a plain failure and no file work is done.
        	if (IsNotValidateContext()) {
        		jsonResult.put("errMsg", "context is null or destroy");
        		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
        	}
        	
        	JSONObject jsonArgs = new JSONObject(args);
            String filePath = jsonArgs.optString("filePath");
            String data = jsonArgs.optString("data");
            // Unlike readFile and writeFile, a missing encoding key falls back to utf8 here, so
            // the normalisation below never sees null. An explicit empty string still passes
            // through as empty.
            String encoding = jsonArgs.optString("encoding", "utf8");
            if (TextUtils.isEmpty(filePath)) {
            	jsonResult.put("errMsg", "filePath is not set");
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            } 
            // An empty data string is rejected, so appending nothing is reported as an error
            // rather than a no-op success.
            if (TextUtils.isEmpty(data)) {
            	jsonResult.put("errMsg", "data is not set");
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }

            File file = _appConfig.resolveRealFile(getContext(), filePath);
            // Appending needs an existing regular, writable file; nothing is created here, unlike
            // writeFile, which creates missing parent directories.
            if (!file.exists()) {
            	jsonResult.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
        		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            if (file.isDirectory()) {
            	jsonResult.put("errMsg", String.format("fail illegal operation on a directory, open %s", filePath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            if (!file.canWrite()) {
            	jsonResult.put("errMsg", String.format("fail permission denied, open %s", filePath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            // Whitelist of accepted encoding names, compared case-insensitively. An empty encoding
            // skips the check entirely.
            if (!TextUtils.isEmpty(encoding) && (
            		!encoding.equalsIgnoreCase("ascii")
            		&& !encoding.equalsIgnoreCase("base64")
            		&& !encoding.equalsIgnoreCase("binary")
            		&& !encoding.equalsIgnoreCase("hex")
            		&& !encoding.equalsIgnoreCase("ucs2")
            		&& !encoding.equalsIgnoreCase("ucs-2")
            		&& !encoding.equalsIgnoreCase("utf16le")
            		&& !encoding.equalsIgnoreCase("utf-16le")
            		&& !encoding.equalsIgnoreCase("utf-8")
            		&& !encoding.equalsIgnoreCase("utf8")
            		&& !encoding.equalsIgnoreCase("latin1")
            		)) {
            	jsonResult.put("errMsg", String.format("file encoding is not support %s, open %s", encoding, filePath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            // Maps script-side aliases to Java charset names: the UCS-2 spellings become utf-16le,
            // and binary is treated as ascii. The spelling utf-16le is already valid and is left
            // alone.
            if (encoding.equalsIgnoreCase("ucs2")
            		|| encoding.equalsIgnoreCase("ucs-2")
            		|| encoding.equalsIgnoreCase("utf16le")) {
            	encoding = "utf-16le";
            } else if (encoding.equalsIgnoreCase("binary")) {
            	encoding = "ascii";
            } 
            byte[] dataBuffer = null;
            // base64 and hex carry binary data, so they are decoded to raw bytes first. Other
            // encodings keep data as text.
            if ("base64".equalsIgnoreCase(encoding)) {
            	dataBuffer = Base64.decode(data, Base64.NO_WRAP);
            } else if ("hex".equalsIgnoreCase(encoding)) {
            	dataBuffer = StringUtil.fromHex(data);
            }
            // Re-wraps the decoded bytes as ISO-8859-1, which maps each byte 0 to 255 to exactly
            // one char, and switches encoding to match. Writing with that charset reproduces the
            // original bytes: hex "ff00" gives bytes 0xFF 0x00, then chars U+00FF U+0000, then
            // 0xFF 0x00 on disk.
            if (dataBuffer != null) {
            	try {
            		data = new String(dataBuffer, "iso-8859-1");
					encoding = "iso-8859-1";
				} catch (UnsupportedEncodingException e) {
					jsonResult.put("errMsg", String.format("fail to decode data with encoding %s", encoding));
					apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
					return;
				}
            }
        	// Passes true as the last argument where writeFile passes false; that flag is the only
        	// difference between the two write calls.
        	boolean result = FileUtil.write(file.getAbsolutePath(), data, encoding, true);
        	if (result) {
        		apiCallback.onResult(packageResultData(_callBackID, 0, null));
        	} else {
        		apiCallback.onResult(packageResultData(_callBackID, 1, null));
        	}
        }
        catch (JSONException e) {
        	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            e.printStackTrace();
        }
    }
    
    
	/*判断文件/目录是否存在*/
	public final void access(String _callBackID, String args, 
    		IApiCallback apiCallback)
    {
    	// Reports only whether the resolved path exists. Files and directories both succeed, and
    	// no permission is checked.
    	JSONObject jsonResult = new JSONObject();
        try
        {
        	if (IsNotValidateContext()) {
        		jsonResult.put("errMsg", "context is null or destroy");
        		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
        	}
        	
        	JSONObject jsonArgs = new JSONObject(args);
            // Reads the key path, not filePath as most other handlers do.
            String path = jsonArgs.optString("path");
            if (TextUtils.isEmpty(path)) {
            	jsonResult.put("errMsg", "path is not set");
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            } 

            File file = _appConfig.resolveRealFile(getContext(), path);
            if (!file.exists()) {
            	jsonResult.put("errMsg", String.format("fail no such file or directory %s", path));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
        	apiCallback.onResult(packageResultData(_callBackID, 0, null));
        }
        catch (JSONException e) {
        	e.printStackTrace();
        	apiCallback.onResult(packageResultData(_callBackID, 1, null));
        }
    }
	
    /*复制文件*/
	public final void copyFile(String _callBackID, String args, 
    		IApiCallback apiCallback)
    {
    	// Copies one file after checking that the source exists and that the destination's
    	// directory exists and is writable.
    	JSONObject jsonResult = new JSONObject();
        try
        {
        	if (IsNotValidateContext()) {
        		jsonResult.put("errMsg", "context is null or destroy");
        		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
        	}
        	
        	JSONObject jsonArgs = new JSONObject(args);
            String srcPath = jsonArgs.optString("srcPath");
            String destPath = jsonArgs.optString("destPath");
            if (TextUtils.isEmpty(srcPath)) {
            	jsonResult.put("errMsg", "srcPath is not set");
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            } 
            if (TextUtils.isEmpty(destPath)) {
            	jsonResult.put("errMsg", "destPath is not set");
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            File srcFile = _appConfig.resolveRealFile(getContext(), srcPath);
            if (!srcFile.exists()) {
        		jsonResult.put("errMsg", String.format("fail no such file or directory, copyFile %s -> %s", srcPath, destPath));
				apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
				return;
            }
            // The destination's parent directory must already exist; no directories are created
            // for a copy.
            File destFile = _appConfig.resolveRealFile(getContext(), destPath);
            File destParentFile = destFile.getParentFile();
            if (!destParentFile.exists()) {
        		jsonResult.put("errMsg", String.format("fail no such file or directory, copyFile %s -> %s", srcPath, destPath));
				apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
				return;
            }
            // A writable parent is always required. An existing destination must also be writable,
            // so overwriting is allowed only when permissions permit it.
            if (!destParentFile.canWrite() || (destFile.exists() && !destFile.canWrite())) {
        		jsonResult.put("errMsg", String.format("fail permission denied, copyFile %s -> %s", srcPath, destPath));
				apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
				return;
            }
            // The status comes straight from FileUtil.copyFile's boolean result, with no errMsg on
            // failure.
            boolean result = FileUtil.copyFile(srcFile.getAbsolutePath(), destFile.getAbsolutePath());
            if (result) {
				apiCallback.onResult(packageResultData(_callBackID, 0, null));
            } else {
            	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            }
        }
        catch (JSONException e) {
        	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            e.printStackTrace();
        }
    }
    
    
	/*获取本地已保存文件列表*/
	public final void getSavedFileList(String _callBackID, String args, 
    		IApiCallback apiCallback)
    {
		// Lists what is under storePath, passing storePath as the base path. This runs before the
		// context check, and the args string is never read.
		ArrayList<FileUtil.FileInfo> files = FileUtil.getAllFiles(new File(storePath), storePath, true);
    	JSONObject jsonResult = new JSONObject();
        try
        {
        	if (IsNotValidateContext()) {
        		jsonResult.put("errMsg", "context is null or destroy");
        		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
        	}
        	
            // A null or empty listing still yields a success response with an empty fileList
            // array.
            JSONArray fileList = new JSONArray();
            
            if (files != null && files.size() > 0) {
            	for (int i = 0; i < files.size(); i ++) {
            		// Each FileInfo is serialised with Gson and re-parsed as a JSONObject so its
            		// fields can be edited. If the serialised form has no filePath field,
            		// getString throws and the whole call reports status 1.
            		Gson gson = new Gson();
					String jsonStr = gson.toJson(files.get(i));
            		JSONObject f = new JSONObject(jsonStr);
            		f.put("filePath", String.format("%s%s", "wdfile://", f.getString("filePath")));
            		fileList.put(f);
            	}
            }
            jsonResult.put("fileList", fileList);
        	apiCallback.onResult(packageResultData(_callBackID, 0, jsonResult));
        }
        catch (JSONException e) {
        	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            e.printStackTrace();
        }
    }

	/*获取文件信息*/
	public final void getFileInfo(String _callBackID, String args,
    		IApiCallback apiCallback)
    {
    	// Returns only a size for an existing path. It checks existence alone, so a directory is
    	// passed to FileUtil.getFileSize as well.
    	JSONObject jsonResult = new JSONObject();
        try
        {
        	if (IsNotValidateContext()) {
        		jsonResult.put("errMsg", "context is null or destroy");
        		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
        	}
        	
            JSONObject jsonArgs = new JSONObject(args);
            String filePath = jsonArgs.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
            	jsonResult.put("errMsg", String.format("filePath is not set"));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            File file = _appConfig.resolveRealFile(getContext(), filePath);
            if (!file.exists()) {
            	jsonResult.put("errMsg", String.format("fail file not exit %s", filePath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            // The size is whatever FileUtil.getFileSize reports for the absolute path; no other
            // attributes are added.
            jsonResult.put("size", FileUtil.getFileSize(file.getAbsolutePath()));
            
        	apiCallback.onResult(packageResultData(_callBackID, 0, jsonResult));
        }
        catch (JSONException e) {
        	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            e.printStackTrace();
        }
    }
	
	/*创建目录*/
	public final void mkdir(String _callBackID, String args, 
    		IApiCallback apiCallback)
    {
    	// Creates one directory after checks that depend on the recursive flag.
    	JSONObject jsonResult = new JSONObject();
        try
        {
        	if (IsNotValidateContext()) {
        		jsonResult.put("errMsg", "context is null or destroy");
        		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
        	}
        	
            JSONObject jsonArgs = new JSONObject(args);
            String dirPath = jsonArgs.optString("dirPath");
            // recursive defaults to false when absent. It only relaxes the parent check below and
            // is not passed to FileUtil.createDir.
            boolean recursive = jsonArgs.optBoolean("recursive", false);
            if (TextUtils.isEmpty(dirPath)) {
            	jsonResult.put("errMsg", String.format("dirPath is not set"));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            File file = _appConfig.resolveRealFile(getContext(), dirPath);
            // Any existing entry at the path is an error, including an existing directory, so
            // repeated mkdir calls fail.
            if (file.exists()) {
            	jsonResult.put("errMsg", String.format("fail file already exists %s", dirPath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            File parentFile = file.getParentFile();
            // Without recursive, the parent must exist. The error names only the parent's last
            // path segment, not the full path.
            if (!recursive && !parentFile.exists()) {
            	jsonResult.put("errMsg", String.format("fail no such file or directory %s", parentFile.getName()));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            // Writability is checked only when the parent exists. With recursive and a missing
            // parent, createDir is reached without a permission check.
            if (parentFile.exists() && !parentFile.canWrite()) {
            	jsonResult.put("errMsg", String.format("fail permission denied, open %s", dirPath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            // Status follows the boolean from FileUtil.createDir, with no errMsg on failure.
            boolean result = FileUtil.createDir(file);
            if (result) {
            	apiCallback.onResult(packageResultData(_callBackID, 0, null));
            } else {
            	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            }
        }
        catch (JSONException e) {
        	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            e.printStackTrace();
        }
    }


    /* 删除本地已临时保存的文件*/
	public final void removeSavedFile(String _callBackID, String args, 
    		IApiCallback apiCallback)
    {
    	// Deletes an existing path given by filePath.
    	JSONObject jsonResult = new JSONObject();
        try
        {
        	if (IsNotValidateContext()) {
        		jsonResult.put("errMsg", "context is null or destroy");
        		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
        	}
        	
            JSONObject jsonArgs = new JSONObject(args);
            String filePath = jsonArgs.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
            	jsonResult.put("errMsg", String.format("filePath is not set"));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            File file = _appConfig.resolveRealFile(getContext(), filePath);
            if (!file.exists()) {
            	jsonResult.put("errMsg", String.format("fail no such file %s", filePath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            // The result of deleteFile is not read. Once the existence check passes, the call
            // reports status 0.
            FileUtil.deleteFile(file.getAbsolutePath());
            apiCallback.onResult(packageResultData(_callBackID, 0, null));
        }
        catch (JSONException e) {
        	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            e.printStackTrace();
        }
    }

    /* 读取文件*/
	public final void readFile(String _callBackID, String args, 
    		IApiCallback apiCallback)
    {
    	// Reads a file, local or remote, and hands the bytes to deliverFileData for encoding.
    	JSONObject jsonResult = new JSONObject();
        try
        {
        	if (IsNotValidateContext()) {
        		jsonResult.put("errMsg", "context is null or destroy");
        		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
        	}
        	
            JSONObject jsonArgs = new JSONObject(args);
            String filePath = jsonArgs.optString("filePath");
            // No default encoding here. An empty encoding later means return the raw bytes as
            // base64 with a base64 flag set.
            String encoding = jsonArgs.optString("encoding");
            if (TextUtils.isEmpty(filePath)) {
            	jsonResult.put("errMsg", String.format("filePath is not set"));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            // Exactly one source is used later: a local file, or a remote url when resolveRealFile
            // yields null.
            File file = null;
            String url = null;
            file = _appConfig.resolveRealFile(getContext(), filePath);
            // For a local file, existence and readability are checked; a directory is not rejected
            // at this point.
            if (file != null) {
            	if (!file.exists()) {
            		jsonResult.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
	            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
	                return;
            	}
            	if (!file.canRead()) {
            		jsonResult.put("errMsg", String.format("fail permission denied, open %s", filePath));
	            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
	                return;
            	}
            } else if (_appConfig.getSdkMode() == 1) 
            {
            	// in this SDK mode the path may resolve to a remote URL
        		url = _appConfig.resolveRealPath(getContext(), filePath);
            	// The resolved path must begin with http, which also accepts https; anything else
            	// is reported as a missing file.
            	if (!url.startsWith("http")) {
            		jsonResult.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
	            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
	                return;
            	}
            }
            
            // Same whitelist as appendFile. An empty encoding passes, because the caller may omit
            // it here.
            if (!TextUtils.isEmpty(encoding) && (
            		!encoding.equalsIgnoreCase("ascii")
            		&& !encoding.equalsIgnoreCase("base64")
            		&& !encoding.equalsIgnoreCase("binary")
            		&& !encoding.equalsIgnoreCase("hex")
            		&& !encoding.equalsIgnoreCase("ucs2")
            		&& !encoding.equalsIgnoreCase("ucs-2")
            		&& !encoding.equalsIgnoreCase("utf16le")
            		&& !encoding.equalsIgnoreCase("utf-16le")
            		&& !encoding.equalsIgnoreCase("utf-8")
            		&& !encoding.equalsIgnoreCase("utf8")
            		&& !encoding.equalsIgnoreCase("latin1")
            		)) {
            	jsonResult.put("errMsg", String.format("file encoding is not support %s, open %s", encoding, filePath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            // Guarded by empty checks because encoding may be empty here. appendFile needs no
            // guard, since its default makes it non-empty.
            if (!TextUtils.isEmpty(encoding) 
            		&& (encoding.equalsIgnoreCase("ucs2")
            		|| encoding.equalsIgnoreCase("ucs-2")
            		|| encoding.equalsIgnoreCase("utf16le"))) {
            	encoding = "utf-16le";
            } else if (!TextUtils.isEmpty(encoding)
            		&& encoding.equalsIgnoreCase("binary")) {
            	encoding = "ascii";
            } 
            
            // A local file is read synchronously on the calling thread and delivered right away. A
            // remote URL is downloaded through OkHttpUtil, and the outcome goes to
            // DownloadCallback together with this module, the callback ID and the normalised
            // encoding.
            if (TextUtils.isEmpty(url)) {
	            byte[] dataBuf = FileUtil.readRawContent(file);
            	deliverFileData(dataBuf, encoding, _callBackID, apiCallback);
            } else {
            	Request request = new Request.Builder().url(url).build();
            	OkHttpUtil.downLoadFile(request, new DownloadCallback(this, jsonResult, apiCallback, _callBackID, encoding));
            }
        }
        catch (Exception e) {
        	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            e.printStackTrace();
        }
    }
	
	// Turns raw bytes into the response string and sends exactly one callback. When called off the
	// main looper it posts one of three runnables through runOnUiThread, so the callback always
	// runs on the main thread.
	final void deliverFileData(byte[] buf, String encoding, String _callBackID, IApiCallback apiCallback) {
    	try {
	    	JSONObject jsonResult = new JSONObject();
	         
	    	// The context check answers directly on the current thread, even when the caller is
	    	// not on the main thread.
	    	if (IsNotValidateContext()) {
	    		jsonResult.put("errMsg", "context is null or destroy");
	    		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
	            return;
	    	}
	        String data = null;
	        // A null buffer leaves data null, which is reported as a failure below.
	        if (buf != null) {
	        	// base64 and hex give a text form of arbitrary bytes. For bytes 0x68 0x69, base64
	        	// gives aGk=.
	        	if ("base64".equalsIgnoreCase(encoding)) {
	        		data = Base64.encodeToString(buf, Base64.NO_WRAP);
	        	} else if ("hex".equalsIgnoreCase(encoding)) {
	        		data = StringUtil.toHex(buf);
	        	} else {
	        		// With no encoding, the bytes are still sent as base64, and base64 is set to
	        		// true so the script side knows to decode them.
	        		if (TextUtils.isEmpty(encoding)) {
	        			data = Base64.encodeToString(buf, Base64.NO_WRAP);
	        			jsonResult.put("base64", true);
	        		} else {
	        			// Any other name is used as a Java charset, for example bytes 0x68 0x69
	        			// with utf8 give hi. An unsupported name throws
	        			// UnsupportedEncodingException, which the Throwable catch turns into a
	        			// failure.
	        			data = new String(buf, encoding);
	        		}
	        	}
	        }
	        if (data == null) {
	        	// Compares the current looper with the main looper to decide between answering
	        	// directly and posting to the UI thread.
	        	if (Looper.myLooper() == Looper.getMainLooper()) {
		             apiCallback.onResult(packageResultData(_callBackID, 1, null));
	        	} else {
                    // Null data is sent through ErrorCallbackRunnable, while exceptions use
                    // FailCallbackRunnable below; both carry only the callback ID and no payload.
                    runOnUiThread(new ErrorCallbackRunnable(this, apiCallback,
                                    _callBackID));
	        	}
	        	return;
	        }
	        
	        jsonResult.put("data", data);
	        if (Looper.myLooper() == Looper.getMainLooper()) {
	        	apiCallback.onResult(packageResultData(_callBackID, 0, jsonResult));
	        } else {
                runOnUiThread(new SuccessCallbackRunnable(this, apiCallback,
                		_callBackID, jsonResult));
	        }
    	} catch (Throwable e) {
    		if (Looper.myLooper() == Looper.getMainLooper()) {
                apiCallback.onResult(packageResultData(_callBackID, 1, null));
	    	} else {
                runOnUiThread(new FailCallbackRunnable(this, apiCallback, _callBackID));
	    	}
    		e.printStackTrace();
    	}
	}


    /*获取本地文件目录*/
	public final void readdir(String _callBackID, String args, 
    		IApiCallback apiCallback)
    {
    	// Lists the entries of an existing, readable directory.
    	JSONObject jsonResult = new JSONObject();
        try
        {
        	if (IsNotValidateContext()) {
        		jsonResult.put("errMsg", "context is null or destroy");
        		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
        	}
        	
        	JSONObject jsonArgs = new JSONObject(args);
            String dirPath = jsonArgs.optString("dirPath");
            if (TextUtils.isEmpty(dirPath)) {
            	jsonResult.put("errMsg", String.format("dirPath is not set"));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            File file = _appConfig.resolveRealFile(getContext(), dirPath);
            if (!file.exists()) {
            	jsonResult.put("errMsg", String.format("fail no such file or directory %s", dirPath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }

            // A regular file is rejected with a separate not-a-directory message.
            if (!file.isDirectory()) {
            	jsonResult.put("errMsg", String.format("fail not a directory %s", dirPath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }

            if (!file.canRead()) {
            	jsonResult.put("errMsg", String.format("fail permission denied, open %s", dirPath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            // Ensures the base path handed to FileUtil.readdir ends in a separator, so /data/x
            // becomes /data/x/ and a path already ending in / is left as is.
            String parentPath = file.getAbsolutePath();
            if (!parentPath.endsWith("/")) {
            	parentPath += "/";
            }
            List<String> files = FileUtil.readdir(file, parentPath, false);
            JSONArray jsonArray = new JSONArray();
            // The files array holds exactly the strings FileUtil.readdir returns, in the same
            // order.
            for (String f : files) {
            	jsonArray.put(f);
            }
            jsonResult.put("files", jsonArray);
        	apiCallback.onResult(packageResultData(_callBackID, 0, jsonResult));
        }
        catch (JSONException e) {
        	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            e.printStackTrace();
        }
    }

	
   /* 重命名文件*/
	public final void rename(String _callBackID, String args, 
    		IApiCallback apiCallback)
    {
    	// Moves a file or directory from oldPath to newPath.
    	JSONObject jsonResult = new JSONObject();
        try
        {
        	if (IsNotValidateContext()) {
        		jsonResult.put("errMsg", "context is null or destroy");
        		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
        	}
        	
            JSONObject jsonArgs = new JSONObject(args);
            String oldPath = jsonArgs.optString("oldPath");
            String newPath = jsonArgs.optString("newPath");
            if (TextUtils.isEmpty(oldPath)) {
            	jsonResult.put("errMsg", String.format("oldPath is not set"));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            if (TextUtils.isEmpty(newPath)) {
            	jsonResult.put("errMsg", String.format("newPath is not set"));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            File oldFile = _appConfig.resolveRealFile(getContext(), oldPath);
            File newFile = _appConfig.resolveRealFile(getContext(), newPath);
            // Only the destination's parent must exist; an existing destination is not checked
            // here and is left to FileUtil.renameFile.
            File parentFile = newFile.getParentFile();
            // A missing source and a missing destination parent give the same message.
            if (!oldFile.exists() || !parentFile.exists()) {
            	jsonResult.put("errMsg", String.format("fail no such file or directory, rename %s -> %s", oldPath, newPath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            // The source itself must be writable, as well as the destination directory.
            if (!oldFile.canWrite() || !parentFile.canWrite()) {
            	jsonResult.put("errMsg", String.format("fail permission denied, rename %s -> %s", oldPath, newPath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            // A false result from renameFile is reported with its own rename message.
            if (!FileUtil.renameFile(oldFile.getAbsolutePath(), newFile.getAbsolutePath())) {
            	jsonResult.put("errMsg", String.format("fail rename %s -> %s", oldPath, newPath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            apiCallback.onResult(packageResultData(_callBackID, 0, null));
        }
        catch (JSONException e) {
        	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            e.printStackTrace();
        }
    }
	
    /*删除目录*/
	public final void rmdir(String _callBackID, String args, 
    		IApiCallback apiCallback)
    {
    	// Removes a directory, and with recursive set, its contents.
    	JSONObject jsonResult = new JSONObject();
        try
        {
        	if (IsNotValidateContext()) {
        		jsonResult.put("errMsg", "context is null or destroy");
        		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
        	}
        	
            JSONObject jsonArgs = new JSONObject(args);
            String dirPath = jsonArgs.optString("dirPath");
            boolean recursive = jsonArgs.optBoolean("recursive", false);
            if (TextUtils.isEmpty(dirPath)) {
            	jsonResult.put("errMsg", String.format("dirPath is not set"));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            File file = _appConfig.resolveRealFile(getContext(), dirPath);
            // A regular file is reported as missing rather than as not-a-directory.
            if (!file.exists() || file.isFile()) {
            	jsonResult.put("errMsg", String.format("fail no such file or directory %s", dirPath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }

            if (!file.canWrite()) {
            	jsonResult.put("errMsg", String.format("fail permission denied, open %s", dirPath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }

            // File.list() returns null when the directory cannot be listed; that case passes as
            // empty. Without recursive, any entry blocks removal.
            if (!recursive && file.list() != null && file.list().length > 0) {
            	jsonResult.put("errMsg", String.format("fail directory not empty %s", dirPath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }

            // The outcome of FileUtil.rmdir is not read, so success is reported once the checks
            // above pass.
            FileUtil.rmdir(file, recursive);
            apiCallback.onResult(packageResultData(_callBackID, 0, null));
        }
        catch (JSONException e) {
        	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            e.printStackTrace();
        }
    }

    /*保存文件到本地*/
	public final void saveFile(String _callBackID, String args, 
    		IApiCallback apiCallback)
    {
    	// Moves a temporary file to its saved location, by rename rather than copy, so on success
    	// the temporary path no longer exists.
    	JSONObject jsonResult = new JSONObject();
        try
        {
        	if (IsNotValidateContext()) {
        		jsonResult.put("errMsg", "context is null or destroy");
        		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
        	}
        	
        	JSONObject jsonArgs = new JSONObject(args);
            // tempFilePath is required; filePath is optional.
            String tempFilePath = jsonArgs.optString("tempFilePath");
            String filePath = jsonArgs.optString("filePath");
            if (TextUtils.isEmpty(tempFilePath)) {
            	jsonResult.put("errMsg", String.format("filePath is not set"));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            // The temporary file only has to exist; it is not checked for being a regular file or
            // readable.
            File file = _appConfig.resolveRealFile(getContext(), tempFilePath);
            if (!file.exists()) {
            	jsonResult.put("errMsg", String.format("fail tempFilePath file not exist"));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }

            /*如果传入空内容就取临时文件的文件名*/
            File realFile;
            // With no filePath, the temp file's bare name is resolved as a virtual path. A temp
            // file named tmp_1.png is resolved as tmp_1.png, and where that lands is decided by
            // resolveRealFile.
            if (TextUtils.isEmpty(filePath)) {
            	realFile = _appConfig.resolveRealFile(getContext(), file.getName());
            } else {
            	realFile = _appConfig.resolveRealFile(getContext(), filePath);
            }
            /*得到保存文件所在目录*/
            File realFileDir = realFile.getParentFile();
           
            // The target directory must already exist and be writable; nothing is created here.
            if (!realFileDir.exists()) {
            	jsonResult.put("errMsg", String.format("fail no such file or directory %s", realFileDir.getAbsolutePath()));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            if (!realFileDir.canWrite()) {
            	jsonResult.put("errMsg", String.format("fail permission denied, open %s", realFileDir.getAbsolutePath()));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            /*重命名文件*/
            if (!FileUtil.renameFile(file.getAbsolutePath(), realFile.getAbsolutePath())) {
            	jsonResult.put("errMsg", String.format("fail rename %s -> %s", tempFilePath, filePath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            apiCallback.onResult(packageResultData(_callBackID, 0, null));
        }
        catch (JSONException e) {
        	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            e.printStackTrace();
        }
    }

    /*获取文件 Stats 对象*/
	public final void stat(String _callBackID, String args, 
    		IApiCallback apiCallback)
    {
    	// Builds a stats answer: one object for a file or a directory, or a map of entries for a
    	// recursive directory.
    	JSONObject jsonResult = new JSONObject();
        try
        {
        	if (IsNotValidateContext()) {
        		jsonResult.put("errMsg", "context is null or destroy");
        		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
        	}
        	
            // The zero-filled stats object is attached before any parsing, so failure responses,
            // including the one from the JSONException catch, still carry stats.
            JSONObject stats = new JSONObject();
            stats.put("mode", 0);
            stats.put("size", 0);
            stats.put("dev", 0);
            stats.put("lastAccessedTime", 0);
            stats.put("lastModifiedTime", 0);
            jsonResult.put("stats", stats);
            
            JSONObject jsonArgs = new JSONObject(args);
            String path = jsonArgs.optString("path");
            // recursive defaults to false and matters only for directories.
            boolean recursive = jsonArgs.optBoolean("recursive", false);
            if (TextUtils.isEmpty(path)) {
            	jsonResult.put("errMsg", String.format("path is not set"));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }

            File file = _appConfig.resolveRealFile(getContext(), path);
            if (!file.exists()) {
            	jsonResult.put("errMsg", String.format("fail no such file or directory %s", path));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            if (!file.canRead()) {
            	jsonResult.put("errMsg", String.format("fail permission denied, open %s", path));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            // mode 262144 marks a directory, 1048576 a regular file
            if (file.isDirectory()) {
            	// In recursive mode, stats is replaced by an object keyed by entry name. The
            	// zero-filled object is dropped, and the top directory gets no entry of its own.
            	if (recursive) {
            		JSONObject subFiles = new JSONObject();
	            	jsonResult.put("stats", subFiles);
            		// Passes true where readdir passes false. Each name is resolved against the
            		// directory with new File(file, name), so the names are used as relative
            		// paths.
            		List<String> names = FileUtil.readdir(file, file.getAbsolutePath(), true);
            		for (String name : names) {
            			JSONObject stat = new JSONObject();
            			File f = new File(file, name);
            			if (f.isDirectory()) {
            				stat.put("mode", 262144);
            				stat.put("size", 0);
            			} else {
            				stat.put("mode", 1048576);
            				stat.put("size", FileUtil.getFileSize(f.getAbsolutePath()));
            			}
                        stat.put("dev", 0);
                        // File exposes no access time, so both fields use lastModified, converted
                        // from milliseconds to whole seconds: 1700000000123 becomes 1700000000.
                        stat.put("lastAccessedTime", f.lastModified()/1000);
                        stat.put("lastModifiedTime", f.lastModified()/1000);
                        subFiles.put(name, stat);
            		}
            	} else {
            		// The stats object is already inside jsonResult, so filling it in place
            		// updates the response.
            		stats.put("mode", 262144);
                    stats.put("size", 0);
                    stats.put("dev", 0);
                    stats.put("lastAccessedTime", file.lastModified()/1000);
                    stats.put("lastModifiedTime", file.lastModified()/1000);
            	}
            } else {
            	// Regular files get their size from FileUtil.getFileSize, while directories always
            	// report size 0.
            	stats.put("mode", 1048576);
                stats.put("size", FileUtil.getFileSize(file.getAbsolutePath()));
                stats.put("dev", 0);
                stats.put("lastAccessedTime", file.lastModified()/1000);
                stats.put("lastModifiedTime", file.lastModified()/1000);
            }
            apiCallback.onResult(packageResultData(_callBackID, 0, jsonResult));
        }
        catch (JSONException e) {
        	// Unlike other handlers, the failure response keeps jsonResult, so the default stats
        	// and any errMsg set so far are returned.
        	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
            e.printStackTrace();
        }
    }
    
    /*删除文件*/
	public final void unlink(String _callBackID, String args, 
    		IApiCallback apiCallback)
    {
    	// Deletes one existing, writable regular file.
    	JSONObject jsonResult = new JSONObject();
        try
        {
        	if (IsNotValidateContext()) {
        		jsonResult.put("errMsg", "context is null or destroy");
        		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
        	}
        	
        	JSONObject jsonArgs = new JSONObject(args);
            String filePath = jsonArgs.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
            	jsonResult.put("errMsg", String.format("filePath is not set"));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }

            File file = _appConfig.resolveRealFile(getContext(), filePath);
            if (!file.exists()) {
            	jsonResult.put("errMsg", String.format("fail no such file or directory %s", filePath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            // Directories are refused here; rmdir is the handler that removes them.
            if (file.isDirectory()) {
            	jsonResult.put("errMsg", String.format("fail operation not permitted, unlink %s", filePath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            if (!file.canWrite()) {
            	jsonResult.put("errMsg", String.format("fail permission denied, open %s", filePath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            // Uses File.delete directly, not FileUtil, and reports its boolean as the status.
            boolean result = file.delete();
            if (result) {
            	apiCallback.onResult(packageResultData(_callBackID, 0, null));
            } else {
            	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            }
        }
        catch (JSONException e) {
        	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            e.printStackTrace();
        }
    }

	
	/*解压文件*/
	public final void unzip(String _callBackID, String args, 
    		IApiCallback apiCallback)
    {
    	// Extracts an existing archive into an existing, writable target directory.
    	JSONObject jsonResult = new JSONObject();
        try
        {
        	if (IsNotValidateContext()) {
        		jsonResult.put("errMsg", "context is null or destroy");
        		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
        	}
        	
        	JSONObject jsonArgs = new JSONObject(args);
            String zipFilePath = jsonArgs.optString("zipFilePath");
            String targetPath = jsonArgs.optString("targetPath");
            // Stays false unless an unzip attempt succeeds.
            boolean bSuccess = false;
            if (TextUtils.isEmpty(zipFilePath)) {
            	jsonResult.put("errMsg", String.format("zipFilePath is not set"));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            if (TextUtils.isEmpty(targetPath)) {
            	jsonResult.put("errMsg", String.format("targetPath is not set"));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            // The archive only has to exist; whether it is a valid zip is left to ZipUtil.
            File file = _appConfig.resolveRealFile(getContext(), zipFilePath);
            if (!file.exists()) {
            	jsonResult.put("errMsg", String.format("fail no such file or directory, unzip %s", zipFilePath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }

            File targetDir = _appConfig.resolveRealFile(getContext(), targetPath);
            // File.canWrite is false for a path that does not exist, so the target directory must
            // already exist.
            if (!targetDir.canWrite()) {
            	jsonResult.put("errMsg", String.format("fail permission denied, unzip %s", targetPath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }

            bSuccess = ZipUtil.unzipFile(file.getAbsolutePath(), targetDir.getAbsolutePath());
            // retry with GBK entry names when the default charset fails
            if (!bSuccess && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            	// The retry is attempted only on API 24 and above; on older devices the first
            	// failure is final.
            	bSuccess = ZipUtil.unzipFile(file.getAbsolutePath(), targetDir.getAbsolutePath(), "gbk");
            }
            if (bSuccess) {
            	apiCallback.onResult(packageResultData(_callBackID, 0, null));
            } else {
            	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            }
        }
        catch (JSONException e) {
        	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            e.printStackTrace();
        }
    }

	/*写入文件*/
	public final void writeFile(String _callBackID, String args, 
    		IApiCallback apiCallback)
    {
    	// Creates or overwrites a file, making missing parent directories first.
    	JSONObject jsonResult = new JSONObject();
        try
        {
        	if (IsNotValidateContext()) {
        		jsonResult.put("errMsg", "context is null or destroy");
        		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
        	}
        	
            JSONObject jsonArgs = new JSONObject(args);
            String filePath = jsonArgs.optString("filePath");
            String data = jsonArgs.optString("data");
            // No default here. An empty encoding skips normalisation and byte conversion and is
            // passed to FileUtil.write as the empty string.
            String encoding = jsonArgs.optString("encoding");

            if (TextUtils.isEmpty(filePath)) {
            	jsonResult.put("errMsg", String.format("filePath is not set"));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            if (TextUtils.isEmpty(data)) {
            	jsonResult.put("errMsg", String.format("data is not set"));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }

            File file = _appConfig.resolveRealFile(getContext(), filePath);
            File parentDir = file.getParentFile();
            // Missing parent directories are created. Any throwable from mkdirs is ignored, and
            // the recheck below decides the outcome.
            if (!parentDir.exists()) {
            	try {
            		parentDir.mkdirs();
            	} catch (Throwable e) {}
            }
            if (!parentDir.exists()) {
            	jsonResult.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }

            // Catches the case where the parent path exists but is a regular file.
            if (!parentDir.isDirectory()) {
            	jsonResult.put("errMsg", String.format("fail illegal operation on a directory, open %s", filePath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }

            // The parent must be writable, and an existing target must be writable too, so
            // overwrite needs permission on both.
            if (!parentDir.canWrite() || (file.exists() && !file.canWrite())) {
            	jsonResult.put("errMsg", String.format("fail permission denied, open %s", filePath));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            // Aliases are normalised before the whitelist is checked, so ucs2, ucs-2, utf16le and
            // binary always pass. Only the other names are checked.
            if (!TextUtils.isEmpty(encoding)) {
	            if (encoding.equalsIgnoreCase("ucs2")
	            		|| encoding.equalsIgnoreCase("ucs-2")
	            		|| encoding.equalsIgnoreCase("utf16le")) {
	            	encoding = "utf-16le";
	            } else if (encoding.equalsIgnoreCase("binary")) {
	            	encoding = "ascii";
	            } else {
	            	if (!encoding.equalsIgnoreCase("ascii")
	                		&& !encoding.equalsIgnoreCase("base64")
	                		&& !encoding.equalsIgnoreCase("hex")
	                		&& !encoding.equalsIgnoreCase("utf-16le")
	                		&& !encoding.equalsIgnoreCase("utf-8")
	                		&& !encoding.equalsIgnoreCase("utf8")
	                		&& !encoding.equalsIgnoreCase("latin1")) {
	                	jsonResult.put("errMsg", String.format("file encoding is not support %s, open %s", encoding, filePath));
	                	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
	                    return;
	                }
	            }
            }
            
            // Same byte round-trip as appendFile: base64 and hex are decoded and re-wrapped as
            // ISO-8859-1 so the exact bytes reach the file.
            byte[] dataBuffer = null;
            if ("base64".equalsIgnoreCase(encoding)) {
            	dataBuffer = Base64.decode(data, Base64.NO_WRAP);
            } else if ("hex".equalsIgnoreCase(encoding)) {
            	dataBuffer = StringUtil.fromHex(data);
            }
            if (dataBuffer != null) {
            	try {
            		data = new String(dataBuffer, "iso-8859-1");
					encoding = "iso-8859-1";
				} catch (UnsupportedEncodingException e) {
					jsonResult.put("errMsg", String.format("fail to decode data with encoding %s", encoding));
					apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
					return;
				}
            }
            // Passes false where appendFile passes true; otherwise the two write paths match.
            boolean result = FileUtil.write(file.getAbsolutePath(), data, encoding, false);
            if (result) {
            	apiCallback.onResult(packageResultData(_callBackID, 0, null));
            } else {
            	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            }
        }
        catch (JSONException e) {
        	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            e.printStackTrace();
        }
    }
	
	
	/*解析出当前实际的可以访问的文件路径*/
	public final void resolveUrl(String _callBackID, String args, 
    		IApiCallback apiCallback)
    {
    	// Maps a virtual path to the URL form reported by resolveRealPathUrl.
    	JSONObject jsonResult = new JSONObject();
        try
        {
        	if (IsNotValidateContext()) {
        		jsonResult.put("errMsg", "context is null or destroy");
        		apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
        	}
        	
        	JSONObject jsonArgs = new JSONObject(args);
            String filePath = jsonArgs.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
            	jsonResult.put("errMsg", String.format("filePath is not set"));
            	apiCallback.onResult(packageResultData(_callBackID, 1, jsonResult));
                return;
            }
            
            // No existence or permission check is made, so a path to a file that does not exist
            // still gets a URL and status 0.
            jsonResult.put("url", _appConfig.resolveRealPathUrl(getContext(), filePath));
            apiCallback.onResult(packageResultData(_callBackID, 0, jsonResult));
        }
        catch (JSONException e) {
        	apiCallback.onResult(packageResultData(_callBackID, 1, null));
            e.printStackTrace();
        }
    }
}
