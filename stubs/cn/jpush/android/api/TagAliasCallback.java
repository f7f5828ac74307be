// Stand-in for the JPush push client cn.jpush.android.api (not served by any registry; push
// service: not rebuilt): the answer to setting an alias and tags (code 0 = done).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
