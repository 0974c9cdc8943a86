// Stand-in for ZBar's net.sourceforge.zbar.ImageScanner (see Image): finds the barcodes and QR
// codes in a "Y800" frame through ZXing's readers (com.google.zxing:core). setConfig's settings
// (the scan density) have no counterpart there and are kept only.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    private final Map<Integer, Integer> config = new java.util.HashMap<>();
    private SymbolSet results = new SymbolSet(new ArrayList<>());

    public void setConfig(int symbol, int config, int value) {
        // The symbol is ignored here; ZBar keeps each setting per symbology, 0 meaning all.
        this.config.put(config, value);
    }

    /** Scans a "Y800" image: the number of codes found, 0 for none. */
    public int scanImage(Image image) {
        Image y = image.luminance != null ? image : image.convert("Y800");
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
            y.luminance, y.width, y.height, 0, 0, y.width, y.height, false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        List<Symbol> found = new ArrayList<>();
        try {
            Result[] codes = new GenericMultipleBarcodeReader(new MultiFormatReader())
                .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
            for (Result code : codes) {
                found.add(new Symbol(code.getText()));
            }
        } catch (ReaderException e) {
            // no code in the frame
        }
        results = new SymbolSet(found);
        return found.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
