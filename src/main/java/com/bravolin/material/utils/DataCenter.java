/*
 * Generates sample feed data for the material list. makeMaterialBeans builds twenty MaterialBean
 * entries. Each entry gets a randomly weighted content type, a media list, a share count, a
 * publish time derived from that count, and text, nickname and avatar picked at random from the
 * static arrays. makeImages supplies a random-length image list, and makeVideo supplies a single
 * video item.
 */
package com.bravolin.material.utils;

import android.content.Context;

import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.model.MaterialImgBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DataCenter {

    /**
     * Content-type codes passed to setContentType; makeMaterialBeans assigns exactly one to each
     * entry.
     */
    public static final int MATERIAL_TYPE_ONLY_WORD = 1;
    public static final int MATERIAL_TYPE_ONLY_IMAGES = 2;
    public static final int MATERIAL_TYPE_WORD_AND_IMAGES = 3;
    public static final int MATERIAL_TYPE_WORD_AND_VIDEO = 4;

    /**
     * Nickname pool indexed with Math.random()*15, so that multiplier must be updated if the count
     * of entries changes.
     */
    public static final String USER_NAME[] = {
            "全球美货收罗王",
            "最强王者",
            "厉害了",
            "拿破仑",
            "张三",
            "李四",
            "王五",
            "赵柳",
            "倩倩",
            "PEROLS",
            "Jeck李",
            "绿瘦子",
            "泡泡",
            "呆呆",
            "奇迹"
    };

    /**
     * Shared by avatars and post images; both pickers use Math.random()*7, which is tied to these
     * seven entries.
     */
    public static String IMAGE_URL[] = {
            "http://a0.att.hudong.com/31/35/300533991095135084358827466.jpg",
            "http://img.tupianzj.com/uploads/allimg/160822/9-160R2213608.jpg",
            "http://img1.3lian.com/2015/a1/105/d/40.jpg",
            "http://pic3.16pic.com/00/16/45/16pic_1645919_b.jpg",
            "http://pic1.16pic.com/00/16/46/16pic_1646589_b.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1588843836455&di=2861a35ad4f2f158bdb49bfe0062ddc6&imgtype=0&src=http%3A%2F%2Fe.hiphotos.baidu.com%2Fzhidao%2Fpic%2Fitem%2Fd62a6059252dd42a1c362a29033b5bb5c9eab870.jpg",
            "http://pic55.photophoto.cn/20200417/0017029394021071_b.jpg",
    };

    /**
     * Post texts chosen with Math.random()*10, matching the ten entries here.
     */
    public static final String CONTENT[] = {
            "土地是以它的肥沃和收获而被估价的；才能也是土地，不过它生产的不是粮食，而是真理。如果只能滋生瞑想和幻想的话，即使再大的才能也只是砂地或盐池，那上面连小草也长不出来的。",
            "我需要三件东西：爱情友谊和图书。然而这三者之间何其相通！炽热的爱情可以充实图书的内容，图书又是人们最忠实的朋友，我需要三件东西：爱情友谊和图书。然而这三者之间何其相通！炽热的爱情可以充实图书的内容，图书又是人们最忠实的朋友。",
            "人生的磨难是很多的，所以我们不可对于每一件轻微的伤害都过于敏感。在生活磨难面前，精神上的坚强和无动于衷是我们抵抗罪恶和人生意外的最好武器",
            "爱情只有当它是自由自在时，才会叶茂花繁。认为爱情是某种义务的思想只能置爱情于死地。只消一句话：你应当爱某个人，就足以使你对这个人恨之入骨。",
            "温顺的青年人在图书馆里长大，他们相信他们的责任是应当接受西塞罗，洛克，培根发表的意见；他们忘了西塞罗，洛克与培根写这些书的时候，也不过是在图书馆里的青年人。",
            "较高级复杂的劳动，是这样一种劳动力的表现，这种劳动力比较普通的劳动力需要较高的教育费用，它的生产需要花费较多的劳动时间。因此，具有较高的价值。",
            "父亲子女兄弟姊妹等称谓，并不是简单的荣誉称号，而是一种负有完全确定的异常郑重的相互义务的称呼，这些义务的总和便构成这些民族的社会制度的实质部分。",
            "世界上没有才能的人是没有的。问题在于教育者要去发现每一位学生的禀赋、兴趣、爱好和特长，为他们的表现和发展提供充分的条件和正确引导。",
            "在人类历史的长河中，真理因为像黄金一样重，总是沉于河底而很难被人发现，相反地，那些牛粪一样轻的谬误倒漂浮在上面到处泛滥。",
            "月亮挂在天空中,非常地明亮,我正在飞向天空的高处,身上一阵阵的刺痛,却还一直向高处飞去,那时候我听见很多声音,很多人的声音\n大家好像要把我关起来,耳朵里嗡嗡的,然后就再也飞不上去了,这一切就是我梦的终点,做为她而活着的梦,已经到了终点,我的翅膀已经忘记了如何去飞翔,我只是一直在不断地学着扇动翅膀,不能飞翔的翅膀,还有什么意义。"
    };

    /**
     * 获取素材
     */
    public static List<MaterialBean> makeMaterialBeans(Context context) {
        List<MaterialBean> materialList = new ArrayList<>();
        for(int i = 0; i < 20; i++) {
            MaterialBean bean = new MaterialBean();

            // type runs from 0 to 29, giving weights of 10/30 word only, 5/30 images only, 5/30
            // word and images and 10/30 word and video; for example, 17 falls into word and
            // images.
            int type = (int)(Math.random()*30);
            if(type < 10) {
                bean.setContentType(MATERIAL_TYPE_ONLY_WORD);
            } else if(type < 15) {
                bean.setContentType(MATERIAL_TYPE_ONLY_IMAGES);
            } else if(type < 20){
                bean.setContentType(MATERIAL_TYPE_WORD_AND_IMAGES);
            } else {
                bean.setContentType(MATERIAL_TYPE_WORD_AND_VIDEO);
            }

            // Every type below 20 receives an image list, word-only included; only video entries
            // get the single video item.
            bean.setImageUrls(type < 20 ? makeImages() : makeVideo());
            // Ranges from 1001 to 100000 and doubles as the post's age in milliseconds, so the
            // start time lands about 1 to 100 seconds before now.
            int shareCount = new Random().nextInt(99000) + 1001;
            bean.setPublishTimeStart(System.currentTimeMillis() - shareCount);
            bean.setContentIntro(context, CONTENT[(int)(Math.random()*10)]);
            bean.setShareCountTotal(shareCount);
            bean.setNickName(USER_NAME[(int)(Math.random()*15)]);
            bean.setHeadPicUrl(IMAGE_URL[(int)(Math.random()*7)]);
            materialList.add(bean);
        }
        return materialList;
    }

    private static List<MaterialImgBean> makeImages() {
        List<MaterialImgBean> list = new ArrayList<>();
        // num is 0 to 8, and the next step turns 0 into 1 and 8 into 9. Counts are therefore 1 to
        // 7 or 9, and 1 is twice as likely as any other count because both 0 and 1 produce it.
        int num = (int)(Math.random()*9);

        if(num == 0 || num == 8) {
            num += 1;
        }

        for(int i = 0; i < num; i++) {
            // Each image is drawn independently, so one list can repeat the same URL.
            list.add(new MaterialImgBean(IMAGE_URL[(int)(Math.random()*7)]));
        }
        return list;
    }

    private static List<MaterialImgBean> makeVideo() {
        List<MaterialImgBean> list = new ArrayList<>();
        // Only the video URL is set on this item; no other field is filled in here.
        MaterialImgBean imgBean = new MaterialImgBean();
        imgBean.setVideoUrl("https://vdept.bdstatic.com/524b37366d65427a4b754138754d5a62/4a38566e41613868/c9a74c070dd575e73c0a525e995bd123460fea81b9f7d432496255a2a6a7bc74c6f24e43931b51a2ca04bb18dfea53050a8beee9eddbe1da34f4e74684643f0d.mp4?auth_key=1587641166-0-0-b7aa6d539704d568fcd7c8934d0c3500");
        list.add(imgBean);
        return list;
    }
}
