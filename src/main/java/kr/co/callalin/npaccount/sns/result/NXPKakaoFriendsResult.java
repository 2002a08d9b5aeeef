/*
 * Carries one answer listing Kakao friends who play the game: the friend list, totalCount and
 * hasNext sit in a ResultSet made with the result, and the error values go to NXToyResult.
 */
package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import java.util.List;
import kr.co.callalin.npaccount.sns.result.model.NXPKakaoFriendInfo;

/**
 * Kakao friends who play the game.
 */
public class NXPKakaoFriendsResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Starts null, not as an empty list, while totalCount starts at 0 and hasNext at false.
         */
        public List<NXPKakaoFriendInfo> friends;
        public int totalCount;
        public boolean hasNext;
    }

    public NXPKakaoFriendsResult() {
        super();
    }

    public NXPKakaoFriendsResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPKakaoFriendsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPKakaoFriendsResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
