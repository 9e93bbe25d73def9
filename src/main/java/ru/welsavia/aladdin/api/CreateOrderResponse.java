package ru.welsavia.aladdin.api;

import ru.welsavia.aladdin.api.response.BaseResponse;

/**
 * Reply to order creation; callers read only whether it succeeded and its error.
 */
public class CreateOrderResponse extends BaseResponse {
}
