/*
 * Gson adapter that writes and reads BaseWeexBean as an object with four keys: event, page,
 * business and other. Writing hands each value to Gson's Object adapter. Reading first parses the
 * whole JSON value into maps, lists, strings, Longs, Doubles and Booleans. It then turns the event
 * and page maps into EventBean and PageBean by reflection, and keeps business and other as raw
 * parsed structures.
 */
package com.dalverix.library.bigdata.buriedpoint.adapter;

import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.weex.base.BaseWeexBean;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataTypeAdapter extends TypeAdapter<BaseWeexBean> {

    private static final String FILED_EVENT = "event";
    private static final String FILED_PAGE = "page";
    private static final String FILED_BUSINESS = "business";
    private static final String FILED_OTHER = "other";

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // The raw type is matched with ==, so a subclass of BaseWeexBean gets null here and
            // Gson goes on to other factories.
            if (type.getRawType() == BaseWeexBean.class) {
                return (TypeAdapter<T>) new DataTypeAdapter(gson);
            }
            return null;
        }
    };

    private final Gson gson;

    DataTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public void write(JsonWriter jsonWriter, BaseWeexBean bigDataBean) throws IOException {
        if (bigDataBean == null) {
            jsonWriter.nullValue();
            return;
        }
        jsonWriter.beginObject();
        jsonWriter.name(FILED_EVENT);
        // The Object adapter picks a serializer from each value's runtime class, so the types
        // declared by the getters don't limit what is written.
        gson.getAdapter(Object.class).write(jsonWriter, bigDataBean.getEvent());
        jsonWriter.name(FILED_PAGE);
        gson.getAdapter(Object.class).write(jsonWriter, bigDataBean.getPage());
        jsonWriter.name(FILED_BUSINESS);
        gson.getAdapter(Object.class).write(jsonWriter, bigDataBean.getBusiness());
        jsonWriter.name(FILED_OTHER);
        gson.getAdapter(Object.class).write(jsonWriter, bigDataBean.getOther());
        jsonWriter.endObject();
    }

    /**
     * Creates the bean through its no-arg constructor. It copies only map entries whose key equals
     * a field declared on that exact class, so inherited fields are not seen, and whose value is
     * an instance of the field's type. Parsed numbers are Long or Double, so {"x": 5} does not
     * fill an int field x, because int.class.isAssignableFrom(Long.class) is false. On a
     * reflective failure it returns the partly filled bean, or null if construction failed.
     */
    private <T> T mapToBean(Map<String, Object> map, Class<T> beanClass) {
        T obj = null;
        try {
            //创建对象
            obj = beanClass.newInstance();
            //获取实体类所有字段
            Field[] declaredFields = beanClass.getDeclaredFields();
            for (Field field : declaredFields) {
                if(map.containsKey(field.getName())){//如果字段在map中存在
                    // The field's original accessibility is saved here and restored after the
                    // write.
                    boolean accessible = field.isAccessible();
                    field.setAccessible(true);
                    Object value = map.get(field.getName());
                    if(value != null && field.getType().isAssignableFrom(value.getClass())){ //判断类型相同
                        field.set(obj, value);
                    }
                    field.setAccessible(accessible);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public BaseWeexBean read(JsonReader reader) throws IOException {
        BaseWeexBean weexBean = new BaseWeexBean();
        // The parsed root is cast to a map, so the adapter expects a JSON object or null. For null
        // the method returns null, not the empty bean made above.
        Map<String, Object> mTempMap = (Map<String, Object>) readInternal(reader);
        if (mTempMap == null) {
            return null;
        }

        Object event = mTempMap.get(FILED_EVENT);
        // An event value that is not a map, such as a string, is ignored and leaves the event
        // unset.
        if (null != event && event instanceof Map) {
            EventBean eventBean = mapToBean((Map) event, EventBean.class);
            weexBean.setEvent(eventBean);
        }

        Object page = mTempMap.get(FILED_PAGE);
        if (null != page && page instanceof Map) {
            PageBean pageBean = mapToBean((Map) page, PageBean.class);
            weexBean.setPage(pageBean);
        }

        // business and other keep whatever readInternal built, for example nested LinkedTreeMap
        // and ArrayList, with no conversion.
        weexBean.setBusiness(mTempMap.get(FILED_BUSINESS));

        weexBean.setOther(mTempMap.get(FILED_OTHER));
        return weexBean;
    }

    /**
     * Recursively consumes exactly one JSON value. Object keys keep their insertion order through
     * LinkedTreeMap.
     */
    private Object readInternal(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<Object>();
                reader.beginArray();
                while (reader.hasNext()) {
                    list.add(readInternal(reader));
                }
                reader.endArray();
                return list;

            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedTreeMap<String, Object>();
                reader.beginObject();
                while (reader.hasNext()) {
                    map.put(reader.nextName(), readInternal(reader));
                }
                reader.endObject();
                return map;

            case STRING:
                return reader.nextString();

            case NUMBER:
                // The number is read as text to choose its type. Any '.', 'e' or 'E' gives a
                // Double, otherwise a Long, so 3 becomes Long 3 and 3.0 becomes Double 3.0. An
                // integer outside Long's range makes parseLong throw NumberFormatException.
                String num = reader.nextString();
                if (num.contains(".") || num.contains("e") || num.contains("E")) {
                    return Double.parseDouble(num);
                }
                return Long.parseLong(num);

            case BOOLEAN:
                return reader.nextBoolean();

            case NULL:
                reader.nextNull();
                return null;

            default:
                // The remaining tokens (END_ARRAY, END_OBJECT, NAME, END_DOCUMENT) cannot start a
                // value, so reaching this point means the reader is not positioned at one.
                throw new IllegalStateException();
        }
    }
}
