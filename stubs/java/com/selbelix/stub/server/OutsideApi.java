// Stand-in of the app's backend server (stubs/): the outside addresses the weather screen names (IP to city,
// current weather, forecast, air quality page), which UtilHttp maps to HOST + "outside/<host><path>";
// answered from the operator's data.json: the caller's address gives the city id ("city_by_address"), a city
// id without a record in "cities" is a page the site lacks (404).
package com.selbelix.stub.server;

import static com.selbelix.stub.server.Store.num;
import static com.selbelix.stub.server.Store.obj;
import static com.selbelix.stub.server.Store.str;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class OutsideApi implements Module {
    @Override
    public void register(StubServer server) {
        JsonObject weather = server.store().data().getAsJsonObject("weather");
        server.route("outside/", r -> {
            String path = r.path().substring("outside/".length());
            if (path.startsWith("61.4.185.48/g/")) {
                String id = str(weather.getAsJsonObject("city_by_address"), r.remoteAddress());
                if (id.isEmpty()) return Response.notFound();
                return Response.text("var ip=\"" + r.remoteAddress() + "\";var id=" + id + ";", "text/javascript; charset=utf-8");
            }
            if (path.startsWith("aqicn.org/city/")) {
                String cityEn = path.substring("aqicn.org/city/".length()).split("/")[0];
                for (Map.Entry<String, com.google.gson.JsonElement> e : weather.getAsJsonObject("cities").entrySet()) {
                    JsonObject city = e.getValue().getAsJsonObject();
                    if (str(city.getAsJsonObject("week"), "city_en").equals(cityEn)) {
                        int aqi = num(city, "aqi");
                        // This page holds only a heading and a single AQI line, whereas the public
                        // aqicn.org city page is a full page with much more content.
                        return Response.text("<html><head><meta charset=\"utf-8\"></head><body><h3>"
                                + str(city.getAsJsonObject("week"), "city") + "空气质量指数</h3><p>AQI " + aqi + " "
                                + (aqi <= 50 ? "优" : aqi <= 100 ? "良" : "污染") + "</p></body></html>", "text/html; charset=utf-8");
                    }
                }
                throw new ApiException(404, "没有这个城市");
            }
            boolean today = path.startsWith("www.weather.com.cn/data/sk/");
            if (!today && !path.startsWith("m.weather.com.cn/data/")) throw new ApiException(404, "没有这个地址");
            String id = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
            JsonObject city = weather.getAsJsonObject("cities").getAsJsonObject(id);
            if (city == null) return Response.notFound();
            JsonObject info = city.getAsJsonObject(today ? "sk" : "week").deepCopy();
            if (!today) {
                info.addProperty("date_y", new SimpleDateFormat("yyyy年M月d日").format(new Date()));
                info.addProperty("week", new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date()));
            }
            return Response.json(obj("weatherinfo", info));
        });
    }
}
