// Stand-in for the app's API server (not available): makes the binary content it serves, namely
// PNG images (avatars, the Instagram share image), PDF documents (PDFBox) and the exam zip.
package apistub;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {
	private Media() {
	}

	/** A w x h RGB PNG: a coloured background with a light "person" silhouette (head and shoulders). */
	static byte[] avatarPng(int seed, int size) {
		int[] palette = {0x1E88E5, 0x8E24AA, 0x43A047, 0xF4511E, 0x00ACC1, 0xFFB300, 0x6D4C41, 0x3949AB};
		int bg = palette[Math.floorMod(seed, palette.length)];
		int fg = 0xF5F5F5;
		double c = size / 2.0;
		return png(size, size, (x, y) -> {
			double headR = size * 0.18, dxh = x - c, dyh = y - size * 0.38;
			boolean head = dxh * dxh + dyh * dyh <= headR * headR;
			double bodyR = size * 0.32, dyb = y - size * 0.92;
			boolean body = dxh * dxh + dyb * dyb <= bodyR * bodyR;
			return head || body ? fg : bg;
		});
	}

	/** The image the share screen sends to Instagram: diagonal stripes in the app's colours. */
	static byte[] sharePng(int size) {
		int[] stripes = {0x1E88E5, 0xFFB300, 0x43A047, 0xF4511E};
		return png(size, size, (x, y) -> stripes[((x + y) / Math.max(1, size / 8)) % stripes.length]);
	}

	interface Pixels {
		int rgb(int x, int y);
	}

	static byte[] png(int w, int h, Pixels pixels) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9))) {
				for (int y = 0; y < h; y++) {
					z.write(0); // filter: none
					for (int x = 0; x < w; x++) {
						int p = pixels.rgb(x, y);
						z.write(p >> 16 & 0xff);
						z.write(p >> 8 & 0xff);
						z.write(p & 0xff);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(ihdr);
			d.writeInt(w);
			d.writeInt(h);
			d.write(new byte[]{8, 2, 0, 0, 0}); // 8 bit, RGB, deflate, no filter, no interlace
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	/** A PDF with one page per entry of pages; each page has the title and its lines (ASCII text, Helvetica). */
	static byte[] pdf(String title, String[][] pages) {
		try (PDDocument doc = new PDDocument()) {
			PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
			PDType1Font plain = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
			for (int i = 0; i < pages.length; i++) {
				PDPage page = new PDPage(PDRectangle.A5);
				doc.addPage(page);
				float top = page.getMediaBox().getHeight() - 50;
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					cs.beginText();
					cs.setFont(bold, 16);
					cs.newLineAtOffset(40, top);
					cs.showText(title);
					cs.setFont(plain, 11);
					cs.setLeading(16);
					cs.newLine();
					cs.newLine();
					for (String line : pages[i]) {
						cs.showText(line);
						cs.newLine();
					}
					cs.newLine();
					cs.showText("Page " + (i + 1) + " of " + pages.length);
					cs.endText();
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			doc.save(out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A flat zip (the app's unzip makes no folders) of the given name -> bytes entries, in order. */
	static byte[] zip(Map<String, byte[]> entries) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(out)) {
				for (Map.Entry<String, byte[]> e : entries.entrySet()) {
					ZipEntry entry = new ZipEntry(e.getKey());
					entry.setTime(1700000000000L);
					z.putNextEntry(entry);
					z.write(e.getValue());
					z.closeEntry();
				}
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A strong entity tag for the bytes: a quoted prefix of their SHA-1. */
	static String etag(byte[] bytes) {
		return "\"" + hex(digest("SHA-1", bytes)).substring(0, 20) + "\"";
	}

	static byte[] digest(String algorithm, byte[] bytes) {
		try {
			return MessageDigest.getInstance(algorithm).digest(bytes);
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	/** "image/png", "image/jpeg", ... from the first bytes; null when it is no image we know. */
	static String imageType(byte[] b) {
		if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
			return "image/png";
		if (b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8)
			return "image/jpeg";
		if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P')
			return "image/webp";
		if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F')
			return "image/gif";
		return null;
	}
}
