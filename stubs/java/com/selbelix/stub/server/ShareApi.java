// Stand-in of the app's backend server (stubs/): the wardrobe show (晒衣物: a garment put on show, with likes
// and comments; the calls of NetShare), MasterApi's logic under NetShare's names.
package com.selbelix.stub.server;

public final class ShareApi extends MasterApi {
    public ShareApi() {
        super("wardrobe_show", "wardrobe_show_id", "wardrobe", "wardrobe_id", "name", "wardrobe_time", "wardrobe_show_comment");
    }
}
