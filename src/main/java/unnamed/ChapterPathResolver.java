package unnamed;

import java.io.File;

/** The file a chapter's address names, against the folder it is given in ("../" steps out; an anchor after "#" is dropped). */
public final class ChapterPathResolver {
    private ChapterPathResolver() {
    }

    public static String resolve(String href, String folder) {
        String path = href.split("#")[0];
        try {
            // Folds "../", e.g. folder "/b/OEBPS" and "../img/a.png#x" give "/b/img/a.png"; on an
            // IO error the path stays unfolded.
            return new File(folder, path).getCanonicalPath();
        } catch (java.io.IOException e) {
            return new File(folder, path).getAbsolutePath();
        }
    }
}
