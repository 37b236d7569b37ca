/*
 * Uploads a file to a device in fixed-size blocks, each sent as its own HTTP multipart POST over a
 * raw socket to port 80 at StorageUtils.helper.ip. uploadRemaining resumes from uploadedBytes,
 * reading blocks with readChunk and handing each to uploadChunk. uploadChunk streams the block,
 * reports progress to listener and reads the first response line. The shared cancelled flag stops
 * both loops: uploadChunk clears it on entry and sets it on errors, on the error response line, or
 * when the upload reaches the file length. totalBlocks and blockSize must be set before
 * uploadRemaining runs, since every offset derives from them.
 */
package app.upgrade3;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.amap.api.col._3sl.StatusLineReader;
import com.selnelor.cameralib.utils.StorageUtils;
import com.selnelor.cameralib.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.nio.charset.Charset;

import logging.Logger2;

public final class FirmwareUploader {
	/**
	 * Number of blockSize blocks in the file; both loops in uploadRemaining stop at it.
	 */
	public int totalBlocks = 0;
	/**
	 * Bytes counted as sent. It advances by whole blocks, or the rest of a partial block, so after
	 * the last block it can exceed the file length.
	 */
	public long uploadedBytes = 0;
	/**
	 * 固定大小
	 */
	public int blockSize = 0;
	public UploadProgressListener listener;
	public interface UploadProgressListener {
		void onProgress(int total, int uploaded);
	}
	public Handler handler = null;
	/**
	 * Shared stop flag that also signals completion; uploadChunk decides when it is set.
	 */
	public boolean cancelled = false;

	public FirmwareUploader() {
	}

	public static String getUploadDir(Context context) {
		return context.getFilesDir().getAbsolutePath() + "/Waycam/upgrade/";
	}

	/**
	 * Opens the file on each call and does a single read, so the result can be shorter than
	 * length. With a 3000-byte file, offset 2048 and length 1024, it returns 952 bytes. Null means
	 * end of file or an I/O error.
	 */
	public synchronized byte[] readChunk(Long offset, File file, int length) {
		byte[] chunk = new byte[length];
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, "r");
			raf.seek(offset);
			int size = raf.read(chunk);
			if (size == -1) {
				return null;
			} else if (size == chunk.length) {
				return chunk;
			} else {
				byte[] temp = new byte[size];
				System.arraycopy(chunk, 0, temp, 0, size);
				return temp;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public synchronized int uploadRemaining(File mFile) {
		int uploadNumber = 0;
		int i;
		long remaining = 0;
		// This finds the first block that is not fully uploaded. With blockSize 1024 and
		// uploadedBytes 2500, i is 3, uploadNumber is 2 and remaining is 452, so reading resumes
		// at byte 2500 and the first chunk ends at the block boundary, 3072.
		for (i = 1; i <= totalBlocks; i++) {
			if (uploadedBytes < (i * blockSize)) {
				uploadNumber = i - 1;
				remaining = uploadedBytes - (uploadNumber * blockSize);
				break;
			}
		}
		Logger2.debug("12233"," 获取已经上传数块 块数 "+uploadNumber);
		// The first chunk starts exactly at uploadedBytes and is short by remaining, so the later
		// reads line up with block boundaries.
		byte[] block = readChunk((uploadNumber * blockSize) + remaining,
				mFile, blockSize - (int) remaining);
		Logger2.debug("12233"," block " + (block == null ? 0 : block.length));
		uploadChunk(mFile, block, uploadedBytes);
		// Adds the full rest of the block even when the chunk was shorter, which is what lets the
		// later length check end the loop.
		uploadedBytes = uploadedBytes + blockSize - remaining;
		// Starts after the block just sent and checks cancelled before each block, so a failure or
		// completion inside uploadChunk ends the upload.
		for (i = uploadNumber + 1; i < totalBlocks; i++) {
			if (cancelled) {
				break;
			}
			block = readChunk((long) (i * blockSize), mFile, blockSize);
			uploadChunk(mFile, block, uploadedBytes);
			uploadedBytes = uploadedBytes + blockSize;
			// Once the counted bytes pass the file length, no blocks remain. i is bumped so the
			// returned index points past the last block sent.
			if (uploadedBytes > mFile.length()) {
				i++;
				break;
			}
		}
		return i;
	}

	public synchronized void uploadChunk(File mFile, byte[] block, long offset) {
		if (block == null || block.length < 1) {
			Logger2.error("12233"," block == null || block.length < 1 ");
			return;
		}
		cancelled = false;
		Socket socket = null;
		StringBuilder sbuilder = null;
		StringBuilder sEndBuilder = null;
		StringBuilder head = null;
		ByteArrayInputStream fis = null;
		String uploadResult = null;
		OutputStream os = null;
		try {
			// A new connection is opened for every chunk, with a 5-second read timeout on the
			// response.
			socket = new Socket(StorageUtils.helper.ip, 80);
			socket.setSoTimeout(5000);
			os = socket.getOutputStream();
			// 用于计算 Content-Length: 表单头 + 结束边界
			sbuilder = new StringBuilder();
			sbuilder.append("--------------------------0f063f014f74bfea");//boundary
			sbuilder.append("\r\n");
			sbuilder.append("Content-Disposition: form-data; name=\"filename\";");
			sbuilder.append(" filename=\"");
			sbuilder.append(mFile.getName());
			sbuilder.append("\"\r\n");
			sbuilder.append("Content-Type: application/octet-stream");
			sbuilder.append("\r\n\r\n");
			sbuilder.append("\r\n--------------------------0f063f014f74bfea");
			sbuilder.append("--\r\n");

			Log.d("UpgradeDevice", "uploadFirmwares sbuilderLength: >>>3> "
					+ (sbuilder.length()));
			head = new StringBuilder();
			head.append("POST /" + "sd" + " HTTP/1.1\r\n");
			String ip = StorageUtils.helper.ip;
			head.append("Host: ").append(ip).append("\r\n");
			head.append("User-Agent: curl/7.50.3").append("\r\n");
			head.append("Accept: */*\r\n");
			// Content-Length is the block size plus the measured framing text. The part header and
			// closing boundary sent later must match that text exactly, or the declared total will
			// differ from what is sent.
			head.append("Content-Length: ").append(block.length + sbuilder.length())
					.append("\r\n");
			head.append("Expect: 100-continue\r\n");
			head.append("Content-Type: multipart/form-data; boundary=------------------------0f063f014f74bfea");
			head.append("\r\n\r\n");

			Logger2.debug("12233","head 16 进制:"+StringUtils.toHexString(head.toString()));
			Logger2.debug("12233","head.length "+head.toString().length()+"  head:" + head.toString());
			byte[] byteArray = head.toString().getBytes(Charset.defaultCharset());
			os.write(byteArray);

			// The builder is reused for the part header alone. The closing boundary is kept in
			// sEndBuilder and written after the data.
			sbuilder.setLength(0);
			sbuilder.append("--------------------------0f063f014f74bfea");
			sbuilder.append("\r\n");
			sbuilder.append("Content-Disposition: form-data; name="
					+ "\"" + "filename" + "\";");
			sbuilder.append(" filename=" + "\"" + mFile.getName() + "\""
					+ "\r\n");
			sbuilder.append("Content-Type: application/octet-stream" + "\r\n\r\n");
			Logger2.debug("12233","sbuilder 16 进制:"+StringUtils.toHexString(sbuilder.toString()));
			Logger2.debug("12233"," sbuilder.length "+sbuilder.toString().length()+"  sbuilder:" + sbuilder.toString());
			byteArray = sbuilder.toString().getBytes(Charset.defaultCharset());
			os.write(byteArray);

			sEndBuilder = new StringBuilder();
			sEndBuilder.append("\r\n--------------------------0f063f014f74bfea");
			sEndBuilder.append("--\r\n");

			Logger2.debug("12233","sEndBuilder 16 进制:"+StringUtils.toHexString(sEndBuilder.toString()));
			Logger2.debug("12233"," sEndBuilder.length "+sEndBuilder.toString().length()+"  sEndBuilder:" + sEndBuilder.toString());
			fis = new ByteArrayInputStream(block);
			byte[] buf ;
			// The buffer is 1024 bytes, or the whole block when smaller, so a short last block is
			// written in one pass.
			if(block.length >= 1024){
			   buf = new byte[1024];
			}else {
				buf = new byte[block.length];
				Logger2.debug("UpgradeDevice","12233 最后一包的大小 "+ block.length);
			}
			int len = 0;
			// cancelled is rechecked between writes, so setting it mid-chunk stops the body
			// partway. offset advances by the bytes written, and progress reports the file length
			// and that offset, both cast to int.
			while(!cancelled && (len = fis.read(buf)) != -1){
				os.write(buf, 0, len);
				offset += len;
				if (listener != null) {
					long fileSize = mFile.length();
					listener.onProgress((int)fileSize, (int) offset);
				}
			}
			if (!cancelled) {
				//数据结束
				byteArray = sEndBuilder.toString().getBytes(Charset.defaultCharset());
				os.write(byteArray);

				// The response is read only after a complete body. Its first line, compared
				// case-insensitively, marks the chunk as failed when it equals the 500 error line.
				PushbackInputStream input = new PushbackInputStream(socket.getInputStream());
				uploadResult = StatusLineReader.readLine(input);
				Log.d("UpgradeDevice", "response:" + uploadResult);
				if ("http 1.1 500 error".equalsIgnoreCase(uploadResult)) {
					cancelled = true;
				}
			}
			// Without a response line the method returns early, but the finally block still closes
			// the streams and the socket.
			if (uploadResult == null) {
				return;
			}
		} catch (RuntimeException e) {
			// Runtime exceptions propagate after cleanup. Other exceptions, including socket
			// timeouts, only print and set cancelled.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			cancelled = true;
		} finally {
			// 关闭连接
			try {
				if (os != null) {
					os.close();
				}
				if (fis != null) {
					fis.close();
				}
				if (socket != null) {
					socket.close();
				}
				// Reaching the file length after a response also sets the cancel flag. The flag
				// doubles as the finished signal for the caller's loop.
				if (uploadResult != null && offset == mFile.length()) {
					cancelled = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
				cancelled = true;
			}
		}
	}
}
