package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks the packed (gzip) form of sprite-sheet data.
 */
public class Decompressor {
   /**
    * Data not in gzip form throws IOException, already when the stream opens.
    */
   public static byte[] decompress(byte[] data) throws IOException {
      return GameUtil.readStream(new GZIPInputStream(new ByteArrayInputStream(data)));
   }
}
