/*
 * Drives TestApplication's endpoints through MockMvc and one real HTTP upload. Each case asserts
 * either the JSON code and message of a Response answer or the plain text a controller returned.
 * Cases cover NotNull on parameters and nested body fields, Spring's missing-parameter text,
 * unreadable bodies, an unmarked controller and direct calls to ParameterCheck.check.
 */
package com.zj0724.test.app;

import com.zj0724.util.springboot.ParameterCheck;

import java.lang.annotation.Annotation;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * A real server on a random port is started because TestRestTemplate needs one for the multipart
 * upload; MockMvc works without it.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class ParameterCheckTest {
    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private TestRestTemplate restTemplate;

    private void expectResponse(MockHttpServletRequestBuilder request, String code, String message) throws Exception {
        mockMvc.perform(request).andExpect(jsonPath("$.code").value(code)).andExpect(jsonPath("$.message").value(message));
    }

    /**
     * Compares the whole body, so the text must equal the controller's return exactly.
     */
    private void expectReached(MockHttpServletRequestBuilder request, String answer) throws Exception {
        mockMvc.perform(request).andExpect(content().string(answer));
    }

    private static MockHttpServletRequestBuilder body(String json) {
        return post("/body").contentType(MediaType.APPLICATION_JSON).content(json);
    }

    @Test
    void startsWithOneResponseAndAnswersThroughIt() throws Exception {
        // Neither parameter is given; the answer is ERROR with the default message, not age's TIP,
        // so name's failure is the one reported.
        expectResponse(get("/param"), "ERROR", "请求参数缺失");
    }

    @Test
    void notNullParameterAnswersTipOrReachesController() throws Exception {
        expectResponse(get("/param?name=a"), "TIP", "缺少年龄");
        expectReached(get("/param?name=a&age=1"), "a1");
    }

    @Test
    void notNullBodyFieldsAreCheckedAtAnyDepth() throws Exception {
        expectResponse(body("{\"address\":{\"city\":\"b\"}}"), "ERROR", "缺少名称");
        expectResponse(body("{\"name\":\"a\",\"address\":{}}"), "ERROR", "缺少城市");
        // The four unset boxed fields print as null, giving a, b, then null four times.
        expectReached(body("{\"name\":\"a\",\"address\":{\"city\":\"b\"}}"), "abnullnullnullnull");
    }

    @Test
    void missingRequiredParameterAnswersSpringMessage() throws Exception {
        // This parameter has no NotNull mark, so Spring's own exception text comes back inside an
        // ERROR answer.
        expectResponse(get("/required"), "ERROR", "Required request parameter 'name' for method parameter type String is not present");
    }

    @Test
    void missingOrMalformedBodyAnswersFixedMessage() throws Exception {
        // An empty body and cut-off JSON both share one fixed message.
        expectResponse(body(""), "ERROR", "请求体参数缺失或错误");
        expectResponse(body("{"), "ERROR", "请求体参数缺失或错误");
    }

    @Test
    void controllerWithoutOpenParameterCheckIsNotChecked() throws Exception {
        // The mark is not applied because this controller lacks OpenParameterCheck, so a null name
        // reaches the method.
        expectReached(get("/unchecked"), "unchecked null");
    }

    @Test
    void checkThrowsFirstNullMessageAtAnyDepth() {
        final TestApplication.Body body = new TestApplication.Body();
        body.name = "a";
        body.address = new TestApplication.Address();
        // Because name is set and address exists, the first missing value is the nested city; no
        // parameter annotations are passed.
        assertEquals("缺少城市", assertThrows(RuntimeException.class, () -> ParameterCheck.check(new Annotation[0], body)).getMessage());
    }

    @Test
    void boxedValuesAndUploadedFileAreLeaves() throws Exception {
        expectReached(body("{\"name\":\"a\",\"address\":{\"city\":\"b\"},\"id\":1,\"active\":true,\"score\":1.5,\"grade\":\"A\"}"), "ab1true1.5A");
        final MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // Uploads pom.xml as a real multipart file; the endpoint answers with its original name.
        form.add("file", new FileSystemResource("pom.xml"));
        assertEquals("pom.xml", restTemplate.postForObject("/upload", form, String.class));
        // A multipart request with no parts gives the file mark's message.
        expectResponse(multipart("/upload"), "ERROR", "缺少文件");
    }
}
