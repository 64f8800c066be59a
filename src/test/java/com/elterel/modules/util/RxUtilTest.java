package com.elterel.modules.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elterel.modules.component.RxBus;
import com.elterel.modules.model.event.BindStuEvent;
import com.elterel.modules.model.event.LinkEvent;
import com.elterel.modules.model.http.exception.ApiException;
import com.elterel.modules.model.http.response.MyHttpResponse;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The reply unwrapping every presenter rests on, and the event bus between screens. */
public class RxUtilTest {

    private static <T> MyHttpResponse<T> reply(int code, String msg, T data) {
        MyHttpResponse<T> response = new MyHttpResponse<>();
        response.setCode(code);
        response.setMsg(msg);
        response.setData(data);
        return response;
    }

    @Test
    public void successReplyGivesItsPayload() {
        TestSubscriber<String> subscriber = Flowable.just(reply(0, "", "done"))
                .compose(RxUtil.<String>handleMyResult()).test();
        subscriber.assertValue("done").assertComplete();
    }

    @Test
    public void failureCodeBecomesApiExceptionWithTheServerMessage() {
        TestSubscriber<String> subscriber = Flowable.just(reply(1013, "邀请码无效", (String) null))
                .compose(RxUtil.<String>handleWorkPlanResult()).test();
        subscriber.assertNoValues().assertError(ApiException.class);
        ApiException e = (ApiException) subscriber.errors().get(0);
        assertEquals(1013, e.getCode());
        assertEquals("邀请码无效", e.getMessage());
    }

    @Test
    public void successWithoutPayloadIsAnError() {
        Flowable.just(reply(0, "", (String) null)).compose(RxUtil.<String>handleMyResult())
                .test().assertNoValues().assertError(ApiException.class);
    }

    @Test
    public void busDeliversEachEventToItsTypeOnlyUntilUnregistered() {
        List<Object> got = new ArrayList<>();
        Disposable links = RxBus.getInstance().register(LinkEvent.class).subscribe(got::add);
        Disposable binds = RxBus.getInstance().register(BindStuEvent.class).subscribe(got::add);

        LinkEvent link = new LinkEvent("http://127.0.0.1/a");
        RxBus.getInstance().post(link);
        RxBus.getInstance().unRegister(links);
        RxBus.getInstance().post(new LinkEvent("http://127.0.0.1/b"));
        BindStuEvent bind = new BindStuEvent("9", 1);
        RxBus.getInstance().post(bind);
        RxBus.getInstance().unRegister(binds);

        assertEquals(2, got.size());
        assertTrue(got.get(0) == link && got.get(1) == bind);
    }
}
