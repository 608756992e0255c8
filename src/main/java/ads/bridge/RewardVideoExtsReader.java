package ads.bridge;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.ArrayList;

import calls.CallContext;

public final class RewardVideoExtsReader implements Extractor {
    @Override
    public final Object invoke(ArrayList list, CallContext context) {
        RewardVideoAD ad = (RewardVideoAD)list.get(0);
        return ad.getExts();
    }
}
