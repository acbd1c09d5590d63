/*
 * The stand-in backend's file server and H5 host: an upload is kept in memory and served back at
 * the URL the upload route answers with; a seed picture ("seed-<name>.png") is a plain solid
 * placeholder drawn on first request; any path under h5/ is a plain page that names itself.
 */
package cn.dorsalia.yolo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

final class FileRoutes {

    private FileRoutes() {
    }

    static void register(StubServer server) {
        final State s = server.state;
        StubServer.Route upload = req -> {
            if (req.file == null || req.file.data.length == 0) {
                throw new StubServer.ApiError(400, "没有文件");
            }
            String name = s.newId("f") + "-" + req.file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            s.files.put(name, new StubServer.Raw(req.file.data, req.file.contentType));
            JsonObject stored = new JsonObject();
            stored.addProperty("url", s.baseUrl + "files/" + name);
            JsonArray reply = new JsonArray();
            reply.add(stored);
            return reply;
        };
        server.route("fileserver/upload", upload);
        server.route("awsfileserver/upload", upload);
        server.route("files/", req -> {
            String name = req.path.substring("files/".length());
            StubServer.Raw file = s.files.get(name);
            if (file == null && name.startsWith("seed-")) {
                file = new StubServer.Raw(placeholder(name.hashCode()), "image/png");
                s.files.put(name, file);
            }
            if (file == null) {
                throw new StubServer.ApiError(404, 404, "文件不存在");
            }
            return file;
        });
        server.route("h5/", req -> {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + req.path
                    + "</title></head><body><h1>" + req.path + "</h1></body></html>";
            return new StubServer.Raw(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
    }

    private static byte[] placeholder(int seed) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((seed & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
