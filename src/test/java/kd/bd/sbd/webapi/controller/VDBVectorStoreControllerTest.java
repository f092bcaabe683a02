/*
 * Exercises VDBVectorStoreController's collection API. Items go in through addVector or
 * addVectors, which answer the generated ids. searchVector answers hits as maps with id, text and
 * metadata, best match first. Each test writes to a collection name no other test uses, so its
 * searches rank only its own items.
 */
package kd.bd.sbd.webapi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bd.sbd.webapi.dto.VDBAddParam;
import kd.bd.sbd.webapi.dto.VDBRemoveParam;
import kd.bd.sbd.webapi.dto.VDBSearchParam;

class VDBVectorStoreControllerTest {

    private final VDBVectorStoreController controller = new VDBVectorStoreController();

    private static VDBAddParam item(String collectionName, String text, Map<String, Object> metadata) {
        VDBAddParam param = new VDBAddParam();
        param.setCollectionName(collectionName);
        param.setText(text);
        param.setMetadata(metadata);
        return param;
    }

    private List<Map<String, Object>> search(String collectionName, String query) {
        VDBSearchParam param = new VDBSearchParam();
        param.setCollectionName(collectionName);
        param.setQuery(query);
        return controller.searchVector(param).getData();
    }

    @Test
    void addVectorThenSearchFindsItFirstWithMetadata() {
        // The first item is a decoy; the search must still rank the exact text above it.
        controller.addVector(item("vdb_one", "冷轧钢板", Map.of("code", "GB-1")));
        String id = controller.addVector(item("vdb_one", "办公桌椅", Map.of("code", "ZY-2"))).getData();
        Map<String, Object> hit = search("vdb_one", "办公桌椅").get(0);
        assertEquals(id, hit.get("id"));
        assertEquals("办公桌椅", hit.get("text"));
        assertEquals("ZY-2", ((Map<?, ?>) hit.get("metadata")).get("code"));
    }

    @Test
    void addVectorsStoresEachItemFoundByItsOwnQuery() {
        // Null metadata is accepted, and the ids come back in the order of the items.
        List<String> ids = controller.addVectors(List.of(item("vdb_two", "新鲜牛奶", null),
            item("vdb_two", "笔记本电脑", Map.of("n", 7)))).getData();
        assertEquals(ids.get(0), search("vdb_two", "新鲜牛奶").get(0).get("id"));
        Map<String, Object> hit = search("vdb_two", "笔记本电脑").get(0);
        assertEquals(ids.get(1), hit.get("id"));
        assertEquals(7, ((Map<?, ?>) hit.get("metadata")).get("n"));
    }

    @Test
    void removeVectorRemovesItFromSearch() {
        String kept = controller.addVector(item("vdb_three", "红色油漆", null)).getData();
        String removed = controller.addVector(item("vdb_three", "不锈钢水管", null)).getData();
        VDBRemoveParam param = new VDBRemoveParam();
        param.setCollectionName("vdb_three");
        param.setIds(List.of(removed));
        assertEquals("success", controller.removeVector(param).getData());
        // The removed text still gets one hit, the kept item, so a search answers the nearest
        // remaining items rather than only exact matches.
        List<Map<String, Object>> hits = search("vdb_three", "不锈钢水管");
        assertEquals(1, hits.size());
        assertEquals(kept, hits.get(0).get("id"));
    }

    @Test
    void missingCollectionNameOrTextFails() {
        // A missing collection name or text is reported through status false, not thrown.
        assertFalse(controller.addVector(item(null, "文本", null)).isStatus());
        assertFalse(controller.addVector(item("vdb_four", null, null)).isStatus());
    }
}
