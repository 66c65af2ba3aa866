// Stand-in host helper: finds data and asset files under data/<ns>/ and assets/<ns>/ on the classpath and in added datapack folders.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public final class ClasspathData {

    /** Datapack folders given to the host; each holds data/<ns>/... as a world's datapacks do. */
    private static final List<Path> PACKS = new ArrayList<>();

    private ClasspathData() {
    }

    public static void addPack(Path folder) {
        PACKS.add(folder);
    }

    /** The folders named {@code kind} ("data" or "assets") on the classpath, then in the added packs. */
    private static List<Path> roots(String kind) {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClasspathData.class.getClassLoader().getResources(kind))) {
                roots.add(toPath(url.toURI()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        PACKS.forEach(pack -> roots.add(pack.resolve(kind)));
        return roots;
    }

    static Path toPath(URI uri) throws IOException {
        if ("jar".equals(uri.getScheme())) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
                // opened by an earlier lookup
            }
        }
        return Path.of(uri);
    }

    /** Every {@code kind/<ns>/<file>} that exists, one per namespace and root. */
    public static List<URL> find(String kind, String file) {
        List<URL> found = new ArrayList<>();
        for (Path root : roots(kind)) {
            for (Path namespace : children(root)) {
                Path candidate = namespace.resolve(file);
                if (Files.isRegularFile(candidate)) {
                    found.add(url(candidate));
                }
            }
        }
        return found;
    }

    /** Files under {@code kind/<ns>/<folder>/} ending in {@code ext}, by id {@code ns:relative/path}; later roots override. */
    public static Map<ResourceLocation, Path> list(String kind, String folder, String ext) {
        Map<ResourceLocation, Path> found = new LinkedHashMap<>();
        for (Path root : roots(kind)) {
            for (Path namespace : children(root)) {
                Path dir = namespace.resolve(folder);
                if (!Files.isDirectory(dir)) {
                    continue;
                }
                try (Stream<Path> walk = Files.walk(dir)) {
                    walk.filter(p -> p.toString().endsWith(ext)).sorted().forEach(p -> {
                        String rel = dir.relativize(p).toString().replace('\\', '/');
                        found.put(ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""),
                                rel.substring(0, rel.length() - ext.length())), p);
                    });
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return found;
    }

    private static List<Path> children(Path root) {
        if (!Files.isDirectory(root)) {
            return List.of();
        }
        try (Stream<Path> list = Files.list(root)) {
            return list.filter(Files::isDirectory).sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static URL url(Path path) {
        try {
            return path.toUri().toURL();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
